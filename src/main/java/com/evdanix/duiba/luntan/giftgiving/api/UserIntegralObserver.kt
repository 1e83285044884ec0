/*
 * Delivers a user's points query to an optional listener. The subscription's Disposable is passed
 * on, a non-null payload goes to onSuccsess, and a failure is logged and handed on with the
 * response's payload, or null when there is none. Unlike the goods-list observer, it reads no
 * cache on failure.
 */
package com.evdanix.duiba.luntan.giftgiving.api

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

import io.reactivex.disposables.Disposable

class UserIntegralObserver
constructor(private val listenner: OnHttpResponseListenner2<UserIntegral>?) : ApiObserver<Any>() {

    /**
     * 访问成功执行的方法
     */
    override fun onSuccess(o: Any) {
        handleSuccess(o as BaseModle<UserIntegral>)
    }

    /**
     * 访问失败执行的方法
     */
    override fun onFailure(o: Any?, e: Throwable) {
        handleFailure(o as BaseModle<UserIntegral>?, e)
    }

    /**
     * 观察者订阅时的方法
     */
    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }

    fun handleSuccess(baseModule: BaseModle<UserIntegral>) {
        val data = baseModule.resInfo
        // A null payload ends the call silently, with no success or failure callback.
        if (data != null) {
            listenner?.onSuccsess(data)
        }
    }

    //执行失败
    fun handleFailure(modle: BaseModle<UserIntegral>?, e: Throwable) {
        XlogApi.e("TopicDetailActivityModuleImp", "getUserIntegral onFailure e = " + Log.getStackTraceString(e))
        listenner?.onFailure(modle?.resInfo, e)
    }

    /**
     * 共同的结束的行为
     */
    override fun onComplete() {

    }

}
