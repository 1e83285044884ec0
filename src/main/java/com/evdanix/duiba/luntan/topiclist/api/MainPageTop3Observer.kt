/*
 * Relays the result of a request for a list of TopicSpecial items to an optional listener. The
 * subscription is passed on, and a response whose resInfo is non-null goes to onSuccsess. On
 * failure, the two HTTP API failure causes checked below pass the server's own resInfo on. Any
 * other cause makes this read a cached response for share/g-s-h keyed by lguid and gid, and passes
 * that resInfo, or null, to onFailure.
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
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable

/**
 * Description：首页首贴
 *
 */

class MainPageTop3Observer(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val lguid:Long,
    private val gid:Long,
    showLoading: Boolean
) :
    ApiObserver<BaseModle<List<TopicSpecial>>>(showLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        handleSuccess(baseModule)

    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        handleFailure(baseModule, e)

    }

    /**
     * Hands the Disposable to the listener so the caller can cancel the request; this observer
     * keeps no reference to it.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    private fun handleSuccess(baseModule: BaseModle<List<TopicSpecial>>){
        // When resInfo is null neither listener callback fires, so the caller hears nothing for
        // such a response.
        val data = baseModule.resInfo
        if (data != null) {
            listener?.onSuccsess(data)
        }
    }


    /**
     * 无数据或状态错误时直接回调原结果，其他错误时回退到缓存数据
     */
    private fun handleFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable){
        // The full stack trace is logged before branching, so every failure is recorded whichever
        // data the listener then receives.
        XlogApi.e("TopicListModuleImp", "getTopicListMainPageTop3 onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes the server did answer, so its own resInfo (possibly null) is
        // reported instead of cached data.
        if(e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
        }else{
            val url = "${HttpUrlUtils.getBaseUrl()}share/g-s-h"
            // With lguid 5 and gid 7 the lookup uses the base url plus share/g-s-h and {lguid=5,
            // gid=7}; changing a key or value here changes which cached entry is read.
            val params: MutableMap<String, Any?> = mutableMapOf("lguid" to lguid,"gid" to gid)
            // The anonymous TypeToken keeps the full generic type so the cached object can be
            // rebuilt with TopicSpecial list elements.
            val cacheBaseModule: BaseModle<List<TopicSpecial>>? = HttpCacheHelper.getCacheObject(url, params,object : TypeToken<BaseModle<List<TopicSpecial>>>() {})
            listener?.onFailure(cacheBaseModule?.resInfo,e)
        }
    }
    /**
     * Left empty: the listener learns of results only through the success and failure paths.
     */
    override fun onComplete() {

    }

}
