/*
 * Same shape as OnHttpResponseListenner; onSubscribe likewise defaults to doing nothing.
 */
package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

/**
 * 接口回调：成功时带回数据，失败时也可能带回数据
 */
interface OnHttpResponseListenner2<T> {
    fun onSuccsess(result: T?)
    fun onFailure(result: T?, e: Throwable)
    fun onSubscribe(d: Disposable) {}
}
