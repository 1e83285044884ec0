/*
 * Declares the entry point that opens the clock-in screen, plus callback interfaces.
 * ClockInStarterImpl keeps the registered listeners in its companion object.
 */
package com.evdanix.clockin.starter

import android.content.Context
import android.view.View

/**
 * 打卡入口及监听设置
 */
 interface ClockInStarter {

    interface ActionListener {
        fun onAction()
    }

    interface ResultListener {
        fun onResult(result: String)
    }

    interface ValueListener {
        fun onValue(value: Int)
    }

    fun setClickListener(listener: View.OnClickListener?)

    fun setResultListener(listener: ClockInStarter.ResultListener?)

    fun setValueListener(listener: ClockInStarter.ValueListener?)

    /**
     * 进入打卡页面
     */
    fun start(context: Context?)

    interface DismissListener {
        fun onDismiss()
    }
}
