/*
 * Passes the outcome of a topic/search request filtered by eid to an optional listener. On success
 * it forwards the response's resInfo. On failure it either forwards the server's resInfo or, for
 * other failure causes, loads a cached response for the same request parameters. The constructor
 * values are used only to rebuild that cache key.
 */
package com.evdanix.duiba.luntan.topiclist.api

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

import io.reactivex.disposables.Disposable

/**
 * 功能：按 eid 筛选话题列表（topic/search）的请求回调
 */
class FiltrateExampleObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val type: Int,
        private val gid: Long,
        private val eid: Long,
        private val idx: Int,
        private val len: Int,
        isSetNumOfTimesRetry: Boolean) : ApiObserver<BaseModle<List<TopicGeneral>>>(isSetNumOfTimesRetry){
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
    override fun onSuccess(o: BaseModle<List<TopicGeneral>>) {
        handleSuccess(o)
    }
    override fun onFailure(o: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleFailure(o, e)
    }

    override fun onComplete() {
        //do nothing
    }

    private fun handleSuccess(baseModule:BaseModle<List<TopicGeneral>>){
        // When resInfo is null, the listener gets no callback at all for this request, neither
        // success nor failure.
        baseModule.resInfo?.let { listener?.onSuccsess(it) }
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateExample onFailure e = ${Log.getStackTraceString(e)}")
        // The two checked causes keep whatever data the server returned, which is null when modle
        // is null. Every other cause falls through to the cache lookup.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败原因时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "topic/search"
            // The map is rebuilt from this observer's own constructor values. The cache lookup
            // therefore targets the entry for the same lguid, t, gid, eid, idx and len that this
            // request was created with.
            val jsonObj = mapOf("lguid" to lguid, "t" to type, "gid" to gid, "eid" to eid, "idx" to idx, "len" to len)
            if (listener != null) {
                // The listener gets onFailure with the cached resInfo, or null when nothing is
                // cached, so callers must accept null data alongside e.
                val info = HttpCacheHelper.getCacheObject(url, jsonObj, FiltrateExampleTypeToken()) as BaseModle<List<TopicGeneral>>?
                listener.onFailure(info?.resInfo, e)
            }
        }
    }
}
