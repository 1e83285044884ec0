/*
 * Wraps four calls on one SchoolAccountRepository: two account-status reads, a bind call keyed by
 * an open id, and an open-id lookup. Int sku ids are widened to Long for the two status calls,
 * while bindWechat passes its Int through unchanged.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.repo.SchoolAccountRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import com.pysun.http.HttpResponse
import io.reactivex.Observable

class SchWechatVM : BaseViewModel() {

    private var wechatApi = SchoolAccountRepository()

    fun getBindStatus(skuid: Int): Observable<Int> =
        wechatApi.getAccountStatus(skuid.toLong())

    fun getWechatResult(skuid: Int): Observable<HttpResponse<Int>> =
        wechatApi.requestAccountStatus(skuid.toLong())

    fun bindWechat(uid: Long, openid: String, skuid: Int): Observable<String> =
        wechatApi.loginWithOpenId(uid, openid, skuid)

    fun getOpenId(skuid: Long): Observable<String> =
        wechatApi.getAccountInfo(skuid)
}
