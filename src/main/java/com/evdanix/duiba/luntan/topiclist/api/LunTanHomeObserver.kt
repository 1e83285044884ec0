/*
 * Receives the result of the forum home "all" topic request and passes it to an optional listener,
 * answering from the local cache on some failures. Success forwards a non-null response body.
 * Failure logs the error, then reads the cached response for this query or falls back to the
 * server's body. The six constructor values are used only to rebuild that cache key. Only the
 * Disposable from onSubscribe and one result callback reach the listener.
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
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

class LunTanHomeObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val gid: Long,
        private val mid: Long,
        private val len: Int,
        private val t: Int,
        private val mmid: Long,
        showProgress: Boolean): ApiObserver<BaseModle<List<TopicGeneral>>>(showProgress) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        handleSuccess(baseModule)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleFailure(baseModule, e)
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMain onFailure e = ${Log.getStackTraceString(e)}")

        //其它失败原因时从缓存中取数据
        if (e.httpApiFailureCause != HttpApiWrongState.FAILURE_CAUSE_NO_INFO && e.httpApiFailureCause != HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {

            //获取到该实体对应的key
            val url = HttpUrlUtils.getBaseUrl() + "topic/g-t-list"//接口url
            // The key is the topic/g-t-list url plus these six values in this order. A missing
            // cache entry still produces onFailure, with null data and the original error.
            val params = mapOf(Pair("lguid", lguid),
                    Pair("gid", gid),
                    Pair("mid", mid),
                    Pair("len", len),
                    Pair("t", t),
                    Pair("mmid", mmid))
            listener?.onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, LunTanHomeTypeToken())?.resInfo, e)
        } else {
            // The server replied with a recognised error state, so its own body (possibly null) is
            // forwarded unchanged.
            listener?.onFailure(modle?.resInfo, e)
        }
    }

    private fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        val resInfo  = baseModule.resInfo
        // With a null resInfo the listener gets no callback at all, not even onFailure.
        if (null != resInfo) {
            listener?.onSuccsess(resInfo)
        }
    }

}
