/*
 * Passes the outcome of a topic/search request filtered by a special topic to an optional
 * listener. On success it forwards the response's resInfo. On failure it either forwards the
 * server's resInfo or, for other failure causes, reads a cached response for the same request
 * parameters. The constructor values exist only to rebuild that cache key.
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
 * 功能：按专项筛选话题列表（topic/search）的请求回调
 */
class FiltrateSpecialTopicObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val type: Int,
        private val gid: Long,
        private val specialTopicId: Long,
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
        // If resInfo is null, nothing is reported to the listener for this success.
        baseModule.resInfo?.let { listener?.onSuccsess(it) }
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateSpecialTopic onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes the server's resInfo is forwarded as is, and it may be null. All
        // other causes go to the cache instead.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败原因时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "topic/search"
            // The specialTopicId is stored under "st". Together with lguid, t, gid, idx and len
            // taken from the constructor, it selects the cached page matching this exact request.
            val jsonObj = mapOf("lguid" to lguid, "t" to type, "gid" to gid, "st" to specialTopicId, "idx" to idx, "len" to len)
            if (listener != null) {
                // A missing cache entry gives a null info, so onFailure then carries null data
                // alongside the original e.
                val info = HttpCacheHelper.getCacheObject(url, jsonObj, FiltrateSpecialTopicTypeToken()) as BaseModle<List<TopicGeneral>>?
                listener.onFailure(info?.resInfo, e)
            }
        }
    }
}
