/*
 * Takes the result of the top-list request for TopicGeneralTop3 items and passes it on to an
 * OnHttpResponseListenner2. On success it casts the response to BaseModle and sends a non-null
 * resInfo to onSuccsess. On failure it logs the error and then splits by cause. NO_INFO and
 * WRONGSTATE return the failed response's resInfo. Any other cause returns the resInfo that
 * HttpCacheHelper reads for topic/top-list with lguid and gid.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable

/**
 * lguid and gid are used only as parameters for the cache read on failure.
 */
class TopicTop3Observer constructor(
    private val listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?, private val lguid: Long,
    private val gid: Long,
    isLoading: Boolean
) : ApiObserver<Any>(isLoading) {

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    /**
     * 网络请求成功返回时调用的方法
     *
     * @param basemodle 模型结构
     */
    override fun onSuccess(basemodle: Any) {
        deliverResult((basemodle as BaseModle<MutableList<TopicGeneralTop3>>))
    }

    fun deliverResult(baseModule: BaseModle<MutableList<TopicGeneralTop3>>) {
        baseModule.resInfo?.let {

            listener?.onSuccsess(it)
        }
    }

    /**
     * 请求失败的接口,这里做了两件事,
     * 1,返回错误原因
     * 2,做默模型上对象对应的数据去界面显示
     *
     * @param basemodle 模型结构
     * @param e 错误原因
     */
    override fun onFailure(basemodle: Any?, e: Throwable) {
        handleError(basemodle as BaseModle<MutableList<TopicGeneralTop3>>?, e)
    }

    fun handleError(basemodle: BaseModle<MutableList<TopicGeneralTop3>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListTop onFailure e = " + Log.getStackTraceString(e)
        )
        // The cause is computed twice from the same throwable; if either matches, the listener
        // gets the server's own resInfo, which is null when basemodle is null.
        if (getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(basemodle?.resInfo, e)
        } else {
            val url = HttpUrlUtils.getBaseUrl() + "topic/top-list"
            // Two entries, lguid and gid, are passed to getCacheObject together with the
            // topic/top-list address.
            val param = mapOf("lguid" to lguid, "gid" to gid)
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneralTop3>>>(
                    url, param, TopicGeneralTop3TypeToken()
                )?.resInfo, e
            )
        }
    }

    /**
     * Gives getCacheObject the full BaseModle<List<TopicGeneralTop3>> type, which erasure would
     * otherwise lose.
     */
    class TopicGeneralTop3TypeToken : TypeToken<BaseModle<List<TopicGeneralTop3>>>()
    /**
     * Completion triggers no listener call.
     */
    override fun onComplete() {
    }
}
