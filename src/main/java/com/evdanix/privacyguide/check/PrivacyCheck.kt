package com.evdanix.privacyguide.check

/**
 * 隐私策略检查接口
 */
interface PrivacyCheck {

    /**
     * @return [Boolean] 是否应该进行引导流程
     */
    fun check(): Boolean
}
