/*
 * Logger that writes debug messages to Logcat under the tag "DebugLog", but only while `enabled`
 * is true.
 */
package com.evdanix.ssx.lib_common.utils

import android.util.Log

object DebugLog {
    private val TAG = DebugLog::class.simpleName
    /**
     * This compares two equal literals, so `enabled` starts out false and `log` prints nothing.
     */
    private var enabled = !"release".equals("release", ignoreCase = true)
    private var level = Log.DEBUG

    /** The logger itself, as its callers reach it (DebugLog.instance.log). */
    @JvmField
    val instance: DebugLog = this

    fun log(message: String) {
        if (enabled) {
            Log.d(TAG, message)
        } else {
            return
        }
    }
}
