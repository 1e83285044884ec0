package com.evdanix.qbank.ui.home.dialog

import android.content.Context
import com.evdanix.qbank.R
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.view.CommonDialog2

/**
 * Asks a user who is not logged in to log in; the button sends the login broadcast with the page
 * it was shown on (pageType, e.g. "r_tiku").
 */
class ConsultDialog(private val context: Context?, private val pageType: String) {

    fun show() {
        val context = context ?: return
        CommonDialog2(context)
                .setContentText("登录后即可练习题库")
                .setStyle(1)
                .setButtonText("去登录")
                .setIconResource(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .setDismissible(true)
                .setSingleListener(object : CommonDialog2.SingleButtonListener {
                    override fun onConfirm() {
                        QbankBroadcasts.sendLoginBroadcast(pageType)
                    }
                }).show()
    }
}
