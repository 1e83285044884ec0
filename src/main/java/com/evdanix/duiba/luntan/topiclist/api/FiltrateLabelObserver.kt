/*
 * Passes the outcome of a topic/search request filtered by label to an optional listener. On
 * success it forwards the response's resInfo. On failure it either forwards the server's resInfo
 * or, for other failure causes, reads a cached response keyed by the same request parameters. The
 * constructor values serve only to rebuild that key.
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
 * 功能：按标签筛选话题列表（topic/search）的请求回调
 */
class FiltrateLabelObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val type: Int,
        private val gid: Long,
        private val labelId: Long,
        private val idx: Int,
        private val len: Int,
        isSetNumOfTimesRetry: Boolean) : ApiObserver<BaseModle<List<TopicGeneral>>>(isSetNumOfTimesRetry){
    override fun onSubscribe(disposable: Disposable) {
        listener?.onSubscribe(disposable)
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
        // A response whose resInfo is null produces no listener callback at all.
        baseModule.resInfo?.let { listener?.onSuccsess(it) }
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateLabel onFailure e = ${Log.getStackTraceString(e)}")
        // Only these two causes pass the server's own resInfo on, which is null if modle is null.
        // Every other cause, for example a network error, is answered from the cache instead.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败原因时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "topic/search"
            // The labelId is stored under the key "lid". Each value comes from the constructor, so
            // the lookup uses the same page (idx, len) and filters that this request was built
            // with.
            val jsonObj = mapOf("lguid" to lguid, "t" to type, "gid" to gid, "lid" to labelId, "idx" to idx, "len" to len)
            if (listener != null) {
                // When no cached entry exists, info is null and the listener still gets onFailure,
                // with null data and the original e.
                val info = HttpCacheHelper.getCacheObject(url, jsonObj, FiltrateLabelTypeToken()) as BaseModle<List<TopicGeneral>>?
                listener.onFailure(info?.resInfo, e)
            }
        }
    }
}
