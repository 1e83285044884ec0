/*
 * View contract giving a Context, three separate error displays, and showing and hiding a loading
 * state.
 */
package com.evdanix.duiba.duiabang_core

import android.content.Context

interface BaseView {
    fun getContext3(): Context
    fun showError(throwable: Throwable)

    fun showNetworkError(throwable: Throwable)

    fun showFailure(throwable: Throwable)

    fun showLoading()

    fun hideLoading()
}
