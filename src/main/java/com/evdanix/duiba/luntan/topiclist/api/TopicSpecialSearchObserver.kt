/*
 * Wraps an Rx API observer for the share/search request and forwards results to an
 * OnHttpResponseListenner2 of TopicSpecial lists. Any payload is cast to
 * BaseModle<List<TopicSpecial>>. Success forwards only a non-null resInfo. Failure is logged and,
 * depending on getHttpApiFailureCause, reports the failed response's resInfo or one read from the
 * HTTP cache. The cache read uses lguid, gid, topic, idx and len, where paging uses idx rather
 * than mid.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.disposables.Disposable

class TopicSpecialSearchObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val lguid: Long,
    private val gid: Long,
    private val topic: String,
    private val idx: Int,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any>(flag) {
    /**
     * Erasure limits this cast to checking BaseModle; a null o1 remains null.
     */
    override fun onFailure(o1: Any?, e: Throwable) {
        handleFailure(o1 as BaseModle<List<TopicSpecial>>?, e)

    }

    override fun onSubscribe(d: Disposable) {

        // Hands the Disposable to the listener so the search can be cancelled there.
        listener?.onSubscribe(d)
    }

    override fun onSuccess(o1: Any) {

        handleSuccess(o1 as BaseModle<List<TopicSpecial>>)
    }

    override fun onComplete() {

    }

    fun handleFailure(modle: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListSpecialSearch onFailure e = ${Log.getStackTraceString(e)}")
        // NO_INFO and WRONGSTATE forward the response's own resInfo; any other cause uses cached
        // data.
        if (getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(modle?.resInfo, e)
        } else {
            // 其他失败时回退到缓存数据
            val url = HttpUrlUtils.getBaseUrl() + "share/search"
            // The search text and idx are part of this map, which accompanies the share/search url
            // into the cache lookup.
            val params = mapOf(
                "lguid" to lguid,
                "gid" to gid,
                "topic" to topic,
                "idx" to idx,
                "len" to len
            )
            // When the cache has nothing, or a model without resInfo, onFailure receives null data
            // with e.
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicSpecial>>>(
                    url,
                    params,
                    TopicSpecialSearchTypeToken()
                )?.resInfo
                , e
            )
        }
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        // Responses with a null resInfo produce no callback at all.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }

    }
}
