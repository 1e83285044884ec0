/*
 * Contract a screen listing acquired awards fulfils: it receives the award list, switches between
 * loading, empty, error and content states, and keeps Rx subscriptions handed to it.
 */
package com.evdanix.clockin.view

import com.evdanix.clockin.entity.AcquiredAward
import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  AcquiredAwardView
 ************************************************************************/
interface AcquiredAwardView {

    /**
     * 显示奖品列表
     */
    fun showAwards(awards: MutableList<AcquiredAward>)

    fun addDisposable(disposable: Disposable)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showError()

    fun showContent()
}
