/*
 * View contract for a redemption status screen: loading, error, empty and retry states, list and
 * loading visibility, button enabling, toasts by text or string resource id, and Rx subscription
 * collection.
 */
package com.evdanix.clockin.view

import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  ConvertStatusView
 ************************************************************************/
interface ConvertStatusView {

    fun addDisposable(disposable: Disposable)

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun showEmpty()

    fun showRetry()

    fun setListVisible(visible: Boolean)

    fun showToast(text: String?)

    fun showMessageRes(id: Int)

    fun setButtonEnabled(enabled: Boolean)

    fun setLoadingVisible(visible: Boolean)
}
