/*
 * Logs an incoming customer-service message count, stores it through the shared NEW_NESSAGE_COUNT
 * delegate, and keeps the value read back from it in mNewMessageCount.
 */
package com.evdanix.duiba.base_core.eventbus

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.tencent.mars.xlog.Log

class CustomerServiceNewMessageEvent(newMessageNum: Int) {

    companion object {
        /**
         * The key suffix is fixed when the companion first loads, and mAppContext must already be
         * set by then.
         */
        var NEW_NESSAGE_COUNT: Int by DelegatesExt.preference(ApplicationHelper.mAppContext,
                "customer_service_new_message_count_" + SkuHelper.SKU_ID_CURRENT, 0)
    }

    val mNewMessageCount: Int

    init {
        Log.d("CustomerServiceNewMessageEvent", "客服来新消息了，newMessageNum = $newMessageNum")
        NEW_NESSAGE_COUNT = newMessageNum
        this.mNewMessageCount = NEW_NESSAGE_COUNT
    }
}
