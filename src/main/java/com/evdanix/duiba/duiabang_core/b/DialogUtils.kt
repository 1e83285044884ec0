/*
 * Builds a custom-layout confirm dialog on an AlertDialog with the app's dialog style. It fills in
 * the description and button texts, optionally hides the cancel button, and wires both buttons
 * through ClickThrottler. Every button path dismisses the dialog and runs its action.
 */
package com.evdanix.duiba.duiabang_core.b

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback

object DialogUtils {
/**
 * 对话框
 *
 */
fun showConfirmDialog(
    context: Context, confirmStr: String, cancelStr: String, describe: String, isOnlyCancle: Boolean, cancelAction: (() -> Unit)?, confirm: () -> Unit
){
    val confirmDialog = AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground).create()
    val inflate =
        LayoutInflater.from(context).inflate(R.layout.duiabang_dialog, null)
    confirmDialog.show()
    // The content view is set after show() so the custom layout replaces the content AlertDialog
    // installs when it is first shown.
    confirmDialog.setContentView(inflate)
    val tvDescription = inflate.findViewById(R.id.bangdialog_title_tv) as TextView
    val tvCancel = inflate.findViewById(R.id.bangdialog_concel_tv) as TextView
    val tvConfirm = inflate.findViewById(R.id.bangdialog_confirm_tv) as TextView
    val popConcelLine = inflate.findViewById(R.id.pop_concel_line) as View
    // When isOnlyCancle is true, the cancel text and its divider line are hidden, leaving only
    // confirm.
    if (isOnlyCancle) {
        tvCancel.visibility = View.GONE
        popConcelLine.visibility = View.GONE
    }
    tvDescription.text = describe
    tvCancel.text = cancelStr
    tvConfirm.text = confirmStr
    // The dialog is dismissed before confirm runs, and the throttle stops a double tap firing
    // confirm twice.
    ClickThrottler.setThrottledClick(tvConfirm, object : ClickCallback {
        override fun click(clickedView: View) {
            confirmDialog.dismiss()
            confirm()
        }
    })
    // Here the optional cancelAction runs first, then the dialog is dismissed.
    ClickThrottler.setThrottledClick(tvCancel, object : ClickCallback {
        override fun click(clickedView: View) {
            cancelAction?.invoke()
            confirmDialog.dismiss()
        }
    })
}
}
