/*
 * Contract for the clock-in sharing screen: loading, error and load-failed states, showing share
 * data that may be null or closing it, the hosting Activity, and collecting Rx subscriptions.
 */
package com.evdanix.clockin.view

import android.app.Activity
import com.evdanix.clockin.entity.ClockShare
import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  ClockShareView
 *
 * 描  述: 签到分享view
 ************************************************************************/
interface ClockShareView {

    fun addDisposable(disposable: Disposable)

    fun showLoading()

    fun hiddenLoading()

    fun showError()

    fun showLoadFailed()

    fun showShare(data: ClockShare?)

    fun closeShare()

    fun getActivity(): Activity
}
