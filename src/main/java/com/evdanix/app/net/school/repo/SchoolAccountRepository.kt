/*
 * Wraps account endpoints from SchApiProvider as Observables, each request composed with a
 * response transformer before it reaches callers.
 */
package com.evdanix.app.net.school.repo

import com.evdanix.app.net.school.api.SchApiProvider
import com.pysun.http.HttpResponse
import com.pysun.transformer.HttpTransformer
import com.pysun.transformer.HttpTransformerNull

import io.reactivex.Observable

class SchoolAccountRepository {
    fun loginWithOpenId(productId: Long, openId: String, registUserType: Int): Observable<String> =
        SchApiProvider.getApi().bindWxByOpenId(productId, openId, registUserType).compose(HttpTransformer())

    fun getAccountInfo(userId: Long): Observable<String> =
        SchApiProvider.getApi().getOpenId(userId).compose(HttpTransformer())

    fun getAccountStatus(productId: Long): Observable<Int> =
        SchApiProvider.getApi().getWxBindStatus(productId).compose(HttpTransformer())

    /**
     * Calls the same getWxBindStatus endpoint as getAccountStatus, but HttpTransformerNull keeps
     * the HttpResponse wrapper, so callers see the whole response instead of only the Int.
     */
    fun requestAccountStatus(productId: Long): Observable<HttpResponse<Int>> =
        SchApiProvider.getApi().getWxBindStatus(productId).compose(HttpTransformerNull())
}
