/*
 * Passes a user's bonus detail request, with its type argument, straight to SchoolDataRepository
 * and returns that Observable without mapping or scheduling.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchBonusDetailedHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchBonusDetailedVM : BaseViewModel() {
    private val schoolDataRepository = SchoolDataRepository()

    fun loadUserDetail(userId: Long, type: Int): Observable<SchBonusDetailedHttpBean> {
        return schoolDataRepository.getBonusDetail(userId, type)
    }
}
