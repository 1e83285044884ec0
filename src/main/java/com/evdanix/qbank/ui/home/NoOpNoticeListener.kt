/*
 * Single-button dialog listener whose confirm runs no code; the home notice dialog uses it.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.view.CommonDialog2

/**
 * 描述   :无操作click
 */
class NoOpNoticeListener : CommonDialog2.SingleButtonListener {
    override fun onConfirm() {

    }

}
