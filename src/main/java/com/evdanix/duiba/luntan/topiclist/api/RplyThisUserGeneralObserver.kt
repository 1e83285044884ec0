/*
 * Relays a TopicGeneralRelyMe list response to an optional listener. The subscription is passed
 * straight through, and a non-null resInfo on success goes to onSuccsess. On failure, NO_INFO and
 * WRONGSTATE causes forward the server's resInfo. Any other cause reads a cached response for
 * reply/f-m-replys. That lookup is keyed by uid, mid, len and appType, and its resInfo, or null,
 * goes to onFailure with the original exception.
 */
package com.evdanix.duiba.luntan.topiclist.api

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

/**
 * Description：回复我的(普通贴)
 *
 */

class RplyThisUserGeneralObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?,
    private val uid: Long,
    private val mid: Long,
    private val len: Int,
    private val appType: Int,
    showLoading: Boolean
) :
    ApiObserver<BaseModle<List<TopicGeneralRelyMe>>>(showLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneralRelyMe>>) {
        handleSuccess(baseModule)

    }

    override fun onSubscribe(d: Disposable) {
        // The Disposable goes to the listener; this class never cancels the request itself.
        listener?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneralRelyMe>>?, e: Throwable) {
        handleFailure(baseModule, e)

    }

    private fun handleSuccess(baseModule: BaseModle<List<TopicGeneralRelyMe>>){
        // If resInfo is null the listener is not called, so a null payload looks the same as no
        // response.
        val data = baseModule.resInfo
        if (data != null) {
            listener?.onSuccsess(data)
        }
    }


    private fun handleFailure(baseModule: BaseModle<List<TopicGeneralRelyMe>>?, e: Throwable){
        // The stack trace is logged before choosing a branch, so every failure leaves a log entry.
        XlogApi.e("TopicListModuleImp", "getTopicListRplyThisUserGeneral onFailure e = ${Log.getStackTraceString(e)}")
        // Both causes are compared explicitly; any other throwable, including ones with no HTTP
        // API cause, uses the cache.
        if(e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
        }else{
            val url = "${HttpUrlUtils.getBaseUrl()}reply/f-m-replys"
            // The lookup is keyed by uid rather than lguid and gid; for example, uid 9, mid 0, len
            // 20 and appType 1 is a different lookup from the same values with appType 2.
            val params: MutableMap<String, Any?> = mutableMapOf(
                "uid" to uid,
                "mid" to mid,
                "len" to len,
                "appType" to appType)
            // The named TypeToken subclass supplies the generic list type needed to rebuild
            // TopicGeneralRelyMe items from the cache.
            val cacheBaseModule: BaseModle<List<TopicGeneralRelyMe>>? = HttpCacheHelper.getCacheObject(url, params,RplyThisUserGeneralTypeToken())
            listener?.onFailure(cacheBaseModule?.resInfo,e)
        }
    }

    /**
     * No work on completion; results reach the listener only through success and failure.
     */
    override fun onComplete() {

    }

}
