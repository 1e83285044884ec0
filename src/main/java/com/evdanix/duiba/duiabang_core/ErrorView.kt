package com.evdanix.duiba.duiabang_core

/**
 * Adds plain-message and raw-exception reporting to the BaseView error hooks.
 */
interface ErrorView:BaseView {

    /**
     * 收到错误消息
     *
     * @param message 错误消息
     */
    fun showMessage(message: String)

    /**
     * 不经加工的直接上报异常
     *
     * @param throwable 异常
     */
    fun showException(throwable: Throwable)

}
