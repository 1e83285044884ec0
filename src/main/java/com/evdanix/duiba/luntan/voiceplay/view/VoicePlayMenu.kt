/*
 * Shows a cancelable action sheet with two blue items; tapping one runs the caller's share or
 * close lambda.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import com.evdanix.duiba.duiabang_core.view.ActionSheet

/**
 * 播放页的菜单：分享，或关掉播放退出
 */
fun showShareDialog(context: Context, share: () -> Unit, close: () -> Unit) {
    ActionSheet(context).build().setCancelable(true).setCanceledOnTouchOutside(true)
            .addItem("分享", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                // The item position is ignored; each listener is tied to its own lambda.
                override fun onItemClick(position: Int) = share()
            })
            .addItem("关闭", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                override fun onItemClick(position: Int) = close()
            })
            .show()
}
