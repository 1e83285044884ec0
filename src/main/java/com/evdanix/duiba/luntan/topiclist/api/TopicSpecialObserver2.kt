/*
 * Takes the result of the request that returns TopicSpecial lists and reports it to an
 * OnHttpResponseListenner2. On success it casts the response to BaseModle and passes its resInfo
 * to onSuccsess. On failure it logs the error. For a NO_INFO or WRONGSTATE cause the listener gets
 * the failed response's own resInfo; for any other cause it gets the resInfo of a cached response
 * read for share/g-j-st with uid, mid and len.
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
 * uid, mid and len are used only to rebuild the cache lookup parameters on failure.
 */
class TopicSpecialObserver2 constructor(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val uid: Long,
    private val mid: Long,
    private val len: Int,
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
        // Type arguments are erased, so this cast checks only for BaseModle and not for the list
        // type.
        deliverResult((basemodle as BaseModle<MutableList<TopicSpecial>>))
    }

    fun deliverResult(baseModule: BaseModle<MutableList<TopicSpecial>>) {
        // A null resInfo means the listener gets no success call.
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
        handleError(basemodle as BaseModle<MutableList<TopicSpecial>>?, e)
    }

    fun handleError(basemodle: BaseModle<MutableList<TopicSpecial>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListUserJoinHuoDong onFailure e = " + Log.getStackTraceString(e)
        )
        if (getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(basemodle?.resInfo, e)
        } else {
            val url = HttpUrlUtils.getBaseUrl() + "share/g-j-st"
            // mapOf keeps one entry per key, so the repeated uid pair leaves three entries: uid,
            // mid and len.
            val param = mapOf("uid" to uid, "uid" to uid, "mid" to mid, "len" to len)
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicSpecial>>>(
                    url, param, TopicSpecialTypeToken()
                )?.resInfo, e
            )
        }
    }

    /**
     * The subclass keeps the full generic type at runtime, so the cached value can be read back as
     * a BaseModle of TopicSpecial lists.
     */
    class TopicSpecialTypeToken : TypeToken<BaseModle<List<TopicSpecial>>>()
    override fun onComplete() {
    }
}
