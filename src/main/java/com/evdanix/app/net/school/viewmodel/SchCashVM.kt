/*
 * Puts the cash queries and the withdrawal request behind one SchoolCashRepository. Each method
 * returns the repository Observable unchanged, with no schedulers set.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchAllCashBean
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean
import com.evdanix.app.net.school.repo.SchoolCashRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import com.pysun.http.HttpResponse
import io.reactivex.Observable

class SchCashVM : BaseViewModel() {

    private var repo = SchoolCashRepository()

    fun queryAllCash(userId: Long, skuId: Int) : Observable<SchAllCashBean> {
        return repo.getAllCash(userId, skuId)
    }

    fun queryAvailableCash(userId: Long, skuId: Int): Observable<Double> {
        return repo.getBalance(userId, skuId)
    }

    fun requestCashOutList(skuId: Int): Observable<List<SchWithdrawInfoBean>> {
        return repo.getWithdrawInfoList(skuId)
    }

    /**
     * Unlike the queries, the withdrawal result stays wrapped in HttpResponse, so the caller
     * unpacks it. The values orderId, any and amount are passed through as given.
     */
    fun applyCashOut(orderId: Long, any: Int, amount: String): Observable<HttpResponse<String>> {
        return repo.withdrawCash(orderId, any, amount)
    }

}
