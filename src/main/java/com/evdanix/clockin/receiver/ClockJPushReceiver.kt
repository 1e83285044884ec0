package com.evdanix.clockin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.clockin.view.ClockInActivity

/**
 *  jpush 接收器
 */
class ClockJPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts without a JPush extra payload are ignored.
        val extraString = intent?.extras?.getString(JPushInterface.EXTRA_EXTRA)
        if (TextUtils.isEmpty(extraString)) {
            return
        }
        // Only a tapped notification whose extra contains punch_card_notice runs the action
        // listener, if one is held, and then ActivityUtils.startActivity with ClockInActivity.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent?.action) {
            if (extraString!!.contains("punch_card_notice")) {
                val actionListener = ClockInStarterImpl.holder.actionListener
                actionListener?.onAction()
                com.blankj.utilcode.util.ActivityUtils.startActivity(ClockInActivity::class.java)
            }
        }
    }
}
