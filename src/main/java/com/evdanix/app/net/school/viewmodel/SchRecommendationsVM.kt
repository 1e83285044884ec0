/*
 * Fetches recommendation text and a per-user count for a sku id, each call returning the
 * repository's Observable unchanged from a privately held SchoolDataRepository.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchRecommendationsVM : BaseViewModel() {

    private val recommendApi = SchoolDataRepository()

    fun getRecommendation(skuid: Long): Observable<String> =
        recommendApi.getSchoolText(skuid)

    fun getRecommendCount(skuid: Long): Observable<Int> =
        recommendApi.getCountForUser(skuid)
}
