/*
 * Receives the goods-list response and hands its payload to an optional listener on the thread it
 * is delivered on. Success forwards a non-null payload. A failure either forwards what the server
 * returned or, for other causes, falls back to a cached copy looked up from the original query
 * arguments, which is why they are held as fields.
 */
package com.evdanix.duiba.luntan.giftgiving.api

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail

import io.reactivex.disposables.Disposable

class GoodsListObserver
constructor(private val listenner: OnHttpResponseListenner2<List<GoodsDetail>>?, private val uid: Long,
            private val type: Int,
            private val mid: Long,
            private val len: Int) : ApiObserver<Any>() {

    /**
     * 访问成功执行的方法
     */
    override fun onSuccess(o: Any) {
        // The cast checks only BaseModle at runtime; the element type of the list is not verified.
        handleSuccess(o as BaseModle<List<GoodsDetail>>)
    }

    /**
     * 访问失败执行的方法
     */
    override fun onFailure(o: Any?, e: Throwable) {
        handleFailure(o as BaseModle<List<GoodsDetail>>?, e)
    }

    /**
     * 观察者订阅时的方法
     */
    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }

    //执行成功
    fun handleSuccess(baseModule: BaseModle<List<GoodsDetail>>) {
        val data = baseModule.resInfo
        // A null payload produces no callback at all, so the listener hears neither success nor
        // failure.
        if (data != null) {
            listenner?.onSuccsess(data)
        }
    }

    //执行失败
    fun handleFailure(modle: BaseModle<List<GoodsDetail>>?, e: Throwable) {
        XlogApi.e("TopicDetailActivityModuleImp", "getGoodsListWithGoodsType onFailure e = " + Log.getStackTraceString(e))
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
                e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            //有异常,但是能拿到网络数据
            listenner?.onFailure(modle?.resInfo, e)
        } else {
            //获取二级缓存
            val url = HttpUrlUtils.getBaseUrl() + "goods/g-list"
            // For uid 5, type 2, mid 0 and len 20 this builds the map uid=5, t=2, mid=0, len=20;
            // the cache lookup is keyed by it together with the URL.
            val params = mapOf("uid" to uid, "t" to type, "mid" to mid, "len" to len)
            if (listenner != null) {
                val  cacheModule :BaseModle<List<GoodsDetail>>? = HttpCacheHelper.getCacheObject(url, params, GoodsListTypeToken())
                listenner.onFailure(cacheModule?.resInfo, e)
            }
        }
    }

    /**
     * 共同的结束的行为
     */
    override fun onComplete() {

    }

}
