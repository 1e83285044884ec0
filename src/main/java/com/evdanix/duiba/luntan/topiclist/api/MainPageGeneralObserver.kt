/*
 * Passes the outcome of a topic/g-hts request for a group's topic list to an optional listener. On
 * success it forwards the response's resInfo. On failure it either forwards the server's resInfo
 * or, for other failure causes, reads a cached response built from the same parameters. Unlike the
 * search observers, this request key has no "t" entry.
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
 * 功能：首页分组话题列表（topic/g-hts）的请求回调
 */
class MainPageGeneralObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val gid: Long,
        private val idx: Int,
        private val len: Int,
        isSetNumOfTimesRetry: Boolean) : ApiObserver<BaseModle<List<TopicGeneral>>>(isSetNumOfTimesRetry) {

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onSuccess(o: BaseModle<List<TopicGeneral>>) {
        handleSuccess(o)
    }

    override fun onFailure(o: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleFailure(o, e)
    }

    /**
     * Completion is not forwarded. The listener learns results only through onSuccsess or
     * onFailure.
     */
    override fun onComplete() {

    }
    private fun handleSuccess(baseModule:BaseModle<List<TopicGeneral>>){
        // A null resInfo means the listener is not called at all.
        baseModule.resInfo?.let { listener?.onSuccsess(it) }
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListMainPageGeneral onFailure e = ${Log.getStackTraceString(e)}")
        // These two causes hand back the server's resInfo, null when modle is null. Any other
        // cause is answered from the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败原因时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "topic/g-hts"
            // Only four parameters form the key. For example, gid 5, idx 0 and len 20 look up the
            // cached first page of group 5 for this lguid.
            val jsonObj = mapOf("lguid" to lguid, "gid" to gid, "idx" to idx, "len" to len)
            if (listener != null) {
                // With no cached entry, the listener still gets onFailure, but with null data.
                val info = HttpCacheHelper.getCacheObject(url, jsonObj, MainPageGeneralTypeToken()) as BaseModle<List<TopicGeneral>>?
                listener.onFailure(info?.resInfo, e)
            }
        }
    }
}
