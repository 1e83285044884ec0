package com.evdanix.duiba.duiabang_core.view

import android.app.Dialog
import android.content.Context
import com.evdanix.duiba.duiabang_core.ResourceIds

/**
 * 加载中的对话框
 */
class LoadingDialog(context: Context) : Dialog(context, ResourceIds.style.KjbLibActionSheetDialogStyle) {
    init {
        setCanceledOnTouchOutside(false)
        setContentView(ResourceIds.layout.duiabang_dialog_loading_process)
    }
}
