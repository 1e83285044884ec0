/*
 * Relays a TopicGeneral list response for topic/g-ques-list to an optional listener. On success,
 * non-null resInfo goes to onSuccsess. On failure, the stack trace is logged first. The listener
 * then gets either the server's resInfo, for the two checked HTTP API causes, or the resInfo of a
 * cached response. That cached response is read with lguid, gid, mid and len. It differs from
 * QiuZhuFixedObserver only in omitting s from the lookup parameters.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

/**
 * Description：求助问答
 *
 */

class QiuZhuObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val gid: Long,
    private val mid: Long,
    private val len: Int,
    showLoading: Boolean
) :
    ApiObserver<BaseModle<List<TopicGeneral>>>(showLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        handleSuccess(baseModule)

    }

    /**
     * The listener receives the Disposable and is responsible for cancelling the request.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleFailure(baseModule, e)

    }

    private fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>){
        // Success with a null resInfo is swallowed here: no callback is made.
        val data = baseModule.resInfo
        if (data != null) {
            listener?.onSuccsess(data)
        }
    }


    private fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListQiuZhu onFailure e = ${Log.getStackTraceString(e)}")
        // NO_INFO and WRONGSTATE mean a server answer exists, so its resInfo is sent instead of
        // cached data.
        if(e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
        }else{
            val url = "${HttpUrlUtils.getBaseUrl()}topic/g-ques-list"
            // For lguid 5, gid 7, mid 0 and len 20 the lookup sends these four pairs with the
            // g-ques-list url; adding or renaming a key changes what is read.
            val params: MutableMap<String, Any?> = mutableMapOf("lguid" to lguid,"gid" to gid, "mid" to mid, "len" to len)
            // A cache miss yields null, which is passed on together with the original exception.
            val cacheBaseModule: BaseModle<List<TopicGeneral>>? = HttpCacheHelper.getCacheObject(url, params,QiuZhuTypeToken())
            listener?.onFailure(cacheBaseModule?.resInfo,e)
        }
    }

    /**
     * Empty on purpose; nothing is signalled to the listener on completion.
     */
    override fun onComplete() {

    }

}
