/*
 * Requests coupon details for an order and user from SchoolDataRepository. The third repository
 * argument is always 1, so callers cannot change it.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchCouponDetailVM : BaseViewModel() {
    private val repo = SchoolDataRepository()

    fun queryCouponDetailInfo(orderId: Long, userId: Int): Observable<List<SchCouponDetailHttpBean>> {
        return repo.getCouponDetails(orderId, userId, 1)
    }
}
