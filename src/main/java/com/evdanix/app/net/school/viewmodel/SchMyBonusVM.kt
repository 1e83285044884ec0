/*
 * A view model that passes two SchoolDataRepository queries straight through: bonus data for a SKU
 * id and type, and the withdrawal info list for a type. Each is returned as the repository's
 * Observable, unchanged.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchBonusHttpBean
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchMyBonusVM : BaseViewModel() {

    private val repo = SchoolDataRepository()

    fun fetchBonus(skuId: Long, type: Int): Observable<SchBonusHttpBean> {
        return repo.getBonus(skuId, type)

    }

    fun fetchWithdrawInfos(type: Int): Observable<List<SchWithdrawInfoBean>> {
        return repo.getWithdrawList(type)

    }

}
