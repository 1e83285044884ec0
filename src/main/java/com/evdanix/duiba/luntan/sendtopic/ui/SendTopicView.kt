/*
 * Callbacks for each step of phone verification: page ready, whether to show verification, code
 * send and submit outcomes, and final success or failure.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.BaseView

/**
 * 发帖前的手机号验证界面
 */
interface SendTopicView : BaseView {
    fun onPageReady()

    /** show 为 true 时需要验证手机号 */
    fun onShowVerifyChanged(show: Boolean)
    fun onVerifyCodeSent()
    fun onVerifyCodeSendFailed()
    fun onCodeSubmitted()
    fun showSendCodeError()
    fun onVerifySuccess()
    fun onVerifyFailed()
}
