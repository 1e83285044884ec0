/*
 * Forwards the result of rewarding a topic to an optional listener. A non-null integer payload
 * goes to onSuccsess, and any failure is logged and passed on with the response's payload, with no
 * cache fallback. Its onSubscribe keeps no Disposable, so the listener gets no handle to cancel.
 */
package com.evdanix.duiba.luntan.giftgiving.api

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

import io.reactivex.disposables.Disposable

class RewardsTopicObserver
constructor(private val listenner: OnHttpResponseListenner2<Int>?) : ApiObserver<Any>() {

    /**
     * 访问成功执行的方法
     */
    override fun onSuccess(o: Any) {
        handleSuccess(o as BaseModle<Int>)
    }

    /**
     * 访问失败执行的方法
     */
    override fun onFailure(o: Any?, e: Throwable) {
        handleFailure(o as BaseModle<Int>?, e)
    }

    /**
     * 观察者订阅时的方法
     */
    override fun onSubscribe(d: Disposable) {

    }

    fun handleSuccess(baseModule: BaseModle<Int>) {
        val data = baseModule.resInfo
        if (data != null) {
            listenner?.onSuccsess(data.toInt())
        }
    }

    //执行失败
    fun handleFailure(modle: BaseModle<Int>?, e: Throwable) {
        XlogApi.e("TopicDetailActivityModuleImps", "rewardsTopic onFailure e = " + Log.getStackTraceString(e))
        // When modle is null the listener receives null together with the error.
        listenner?.onFailure(modle?.resInfo, e)
    }

    /**
     * 共同的结束的行为
     */
    override fun onComplete() {

    }

}
