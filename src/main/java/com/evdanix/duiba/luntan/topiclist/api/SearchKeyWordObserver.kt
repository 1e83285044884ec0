/*
 * Passes the outcome of a topic/search keyword search to an optional listener. On success it
 * forwards the response's resInfo. On failure it either forwards the server's resInfo or, for
 * other failure causes, loads a cached response for the same request parameters. The constructor
 * values are kept only to rebuild that cache key.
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
 * 功能：搜索关键字
 */
class SearchKeyWordObserver (
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val type: Int,
        private val gid: Long,
        private val keyWord: String?,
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
        // When resInfo is null, this success reaches the listener as no callback at all.
        baseModule.resInfo?.let { listener?.onSuccsess(it) }
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainSearchKeyWord onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes the server's resInfo is passed on, and it is null if modle is null.
        // Every other cause falls through to the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败原因时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "topic/search"
            // The keyword is stored under "topic" and can be null, in which case the map holds a
            // null value for that key. The other values come from the constructor, so the lookup
            // matches this request's page and filters.
            val jsonObj = mapOf("lguid" to lguid, "t" to type, "gid" to gid, "topic" to keyWord, "idx" to idx, "len" to len)
            if (listener != null) {
                // If nothing is cached, info is null and the listener gets onFailure with null
                // data and the original e.
                val info = HttpCacheHelper.getCacheObject(url, jsonObj, SearchKeyWordTypeToken()) as BaseModle<List<TopicGeneral>>?
                listener.onFailure(info?.resInfo, e)
            }
        }
    }
}
