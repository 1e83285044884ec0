/*
 * Receives the result of the category-filter topic request and hands it to an optional listener,
 * falling back to locally cached data on some failures. The Rx callbacks delegate to two private
 * handlers. The success handler forwards the response body. The failure handler logs the error,
 * then either looks up a cached response or passes on the server's own body. The constructor's
 * query values are read only in the failure path, where they rebuild the cache key for the same
 * query.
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

class FiltrateCategoryObserver(
        private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val lguid: Long,
        private val t: Int,
        private val gid: Long,
        private val cid: Long,
        private val idx: Int,
        private val len: Int,
        showProgress: Boolean): ApiObserver<BaseModle<List<TopicGeneral>>>(showProgress) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        handleSuccess(baseModule)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleFailure(baseModule, e)
    }

    /**
     * Completion is not forwarded, so the listener hears only onSubscribe followed by at most one
     * of onSuccsess or onFailure.
     */
    override fun onComplete() {}

    /**
     * Handing the Disposable to the listener is how a caller can cancel this request later.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    private fun handleFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateCategory onFailure e = ${Log.getStackTraceString(e)}")

        //其它失败原因时从缓存中取数据
        if (e.httpApiFailureCause != HttpApiWrongState.FAILURE_CAUSE_NO_INFO && e.httpApiFailureCause != HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {

            //获取到该实体对应的key
            val url = HttpUrlUtils.getBaseUrl() + "topic/search"//接口url
            // The key holds the same six values that TopicListApiImpl also sends with the request,
            // so the lookup targets this exact query. If nothing is cached, resInfo is null and
            // the listener still gets onFailure, with null data.
            val params = mapOf(Pair("lguid", lguid),
                    Pair("t", t),
                    Pair("gid", gid),
                    Pair("cid", cid),
                    Pair("idx", idx),
                    Pair("len", len))
            listener?.onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, FiltrateCategoryTypeToken())?.resInfo, e)
        } else {
            // For NO_INFO or WRONGSTATE causes the cache is skipped and the server's own body,
            // which may be null, goes to the listener.
            listener?.onFailure(modle?.resInfo, e)
        }
    }

    private fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        val resInfo  = baseModule.resInfo
        // A null body ends the call quietly: neither onSuccsess nor onFailure reaches the
        // listener.
        if (null != resInfo) {
            listener?.onSuccsess(resInfo)
        }
    }

}
