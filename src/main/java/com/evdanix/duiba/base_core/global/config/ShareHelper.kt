/*
 * Holds a mutable switch for whether sharing is needed, which defaults to true.
 */
package com.evdanix.duiba.base_core.global.config

class ShareHelper {
    /**
     * 是否需要分享的功能
     */
    companion object {
        var IS_NEAD_SHARE = true
    }
}
