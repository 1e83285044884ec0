/*
 * Small view contract offering a Context that may be null, a toast for an optional message,
 * loading toggles, and a place to hand Rx subscriptions.
 */
package com.evdanix.clockin.view

import android.content.Context
import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  ContextView
 *
 * 描  述: View 上下文
 ************************************************************************/
interface ContextView {

    fun addDisposable(disposable: Disposable)

    fun showToast(message: String?)

    fun getContext2(): Context?

    fun hideLoading()

    fun showLoading()
}
