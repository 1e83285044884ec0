/*
 * Pairs a coupon-list query for an order with the repository's payment request. Both methods
 * return repository Observables unchanged.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchCouponListHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import com.pysun.http.HttpResponse
import io.reactivex.Observable

class SchCouponListVM : BaseViewModel() {

    private val repo = SchoolDataRepository()

    fun querySchCoupon(orderId: Long, userId: Int): Observable<SchCouponListHttpBean> {
        return repo.getCouponList(orderId, userId)
    }


    /**
     * Calls requestPayment with couponId, userId and orderId in that order, and returns its
     * HttpResponse wrapper for the caller to unpack.
     */
    fun querySchCouponPage(couponId: Long, userId: Int, orderId: Long): Observable<HttpResponse<String>> {
        return repo.requestPayment(couponId, userId, orderId)
    }
}
