package com.evdanix.duiba.base_core.global.config

/**
 * 客服帮助类
 */
object CustomerServiceHelper {
    /**
     * 是否依据VIP状态区分客服界面
     */
    var IS_DIFF_VIP = true

    /**
     * 是否需要客服功能
     */
    var IS_NEAD_CUSTOMER_SERVICE = true
}
