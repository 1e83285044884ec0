/*
 * Sends four in-app broadcasts whose actions are the app's package name plus a fixed suffix, so a
 * receiver must register that same built string. The two login broadcasts carry a crmPosition
 * extra, "r_forum" unless the caller passes another value. The two audio broadcasts do nothing
 * when context is null.
 */
package com.evdanix.duiba.luntan

import android.content.Context
import android.content.Intent

class LuntanBroadcasts {

    fun sendLoginDialogBroadcast(context: Context, crmPosition: String = "r_forum") {
        val intent = Intent()
        intent.action = "${context.packageName}.luntan.showlogindialog"
        intent.putExtra("crmPosition", crmPosition)
        // Setting the package makes delivery go only to receivers inside this app.
        intent.`package` = "${context.packageName}"
        context.sendBroadcast(intent)
    }

    fun sendOpenLoginBroadcast(context: Context, crmPosition: String = "r_forum") {
        val intent = Intent()
        intent.action = "${context.packageName}.luntan.openloginactivity"
        intent.putExtra("crmPosition", crmPosition)
        intent.`package` = "${context.packageName}"
        context.sendBroadcast(intent)
    }

    fun sendPlayAudioBroadcast(context: Context?) {
        if (context != null) {
            val intent = Intent()
            intent.action = "${context.packageName}.luntan.start.play.audio"
            intent.`package` = "${context.packageName}"
            context.sendBroadcast(intent)
        }
    }

    fun sendRecordAudioBroadcast(context: Context?) {
        if (context != null) {
            val intent = Intent()
            intent.action = "${context.packageName}.luntan.start.record.audio"
            intent.`package` = "${context.packageName}"
            context.sendBroadcast(intent)
        }
    }

    companion object

}
