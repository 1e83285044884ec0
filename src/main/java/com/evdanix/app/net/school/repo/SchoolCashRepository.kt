/*
 * Exposes cash, withdrawal and balance requests against SchApiProvider as Observables. Each method
 * fetches the API object on every call, calls one endpoint and composes a transformer. Only
 * withdrawCash uses HttpTransformerNull and hands back the HttpResponse wrapper; the rest yield
 * the unwrapped payload type.
 */
package com.evdanix.app.net.school.repo

import com.evdanix.app.net.school.api.SchApiProvider
import com.evdanix.app.net.school.bean.SchAllCashBean
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean
import com.pysun.http.HttpResponse
import com.pysun.transformer.HttpTransformer
import com.pysun.transformer.HttpTransformerNull

import io.reactivex.Observable

class SchoolCashRepository {
    fun getAllCash(skuId: Long, sourceType: Int): Observable<SchAllCashBean> =
        SchApiProvider.getApi().getWithdrawAmount(skuId, sourceType).compose(HttpTransformer())

    /**
     * amount travels as a String and is passed to the endpoint unchanged, with no parsing or
     * checks here.
     */
    fun withdrawCash(skuId: Long, sourceType: Int, amount: String): Observable<HttpResponse<String>> =
        SchApiProvider.getApi().withdrawCash(skuId, sourceType, amount).compose(HttpTransformerNull())

    fun getCashCount(sourceType: Int): Observable<Int> =
        SchApiProvider.getApi().getPersonNum(sourceType).compose(HttpTransformer())

    /**
     * Unlike the other methods here, skuId is an Int, so callers holding a Long must convert it.
     */
    fun getWithdrawInfoList(skuId: Int): Observable<List<SchWithdrawInfoBean>> =
        SchApiProvider.getApi().getLastMonthWithdrawInfo(skuId).compose(HttpTransformer())

    fun getBalance(skuId: Long, sourceType: Int): Observable<Double> =
        SchApiProvider.getApi().getTaskAward(skuId, sourceType).compose(HttpTransformer())
}
