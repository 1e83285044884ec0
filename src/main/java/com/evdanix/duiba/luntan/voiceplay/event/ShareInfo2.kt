/*
 * Holds a share title and text; either may stay null.
 */
package com.evdanix.duiba.luntan.voiceplay.event

/**
 * 分享文案
 */
class ShareInfo2 {
    var txTitle: String? = null
    var txContent: String? = null
}
