/*
 * Shows duiabang_dialog_loading_process in the KjbLibActionSheetDialogStyle theme. Outside touches
 * are ignored; otherwise cancelability keeps Dialog's default.
 */
package com.evdanix.duiba.duiabang_core.view

import android.app.Dialog
import android.content.Context
import com.evdanix.duiba.duiabang_core.R

/**
 * 加载中的对话框
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.KjbLibActionSheetDialogStyle) {
    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.duiabang_dialog_loading_process)
    }
}
