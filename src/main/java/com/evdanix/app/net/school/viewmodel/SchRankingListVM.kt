/*
 * Provides two ranking requests, a paged list and a single user's rank, each forwarded unchanged
 * to a private SchoolDataRepository; the two methods take id, skuId and type in different orders.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.UserInfoRankBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchRankingListVM : BaseViewModel() {

    private val rankingApi = SchoolDataRepository()

    fun getRankingList(type: Int, id: Int, page: Int, skuId: Int): Observable<List<UserInfoRankBean>> =
        rankingApi.getUserRankList(type, id, page, skuId)

    fun getMyRank(id: Int, skuId: Int, type: Int): Observable<UserInfoRankBean> =
        rankingApi.getUserRank(id, skuId, type)
}
