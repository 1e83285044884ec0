/*
 * Sends error and debug logging to the Mars xlog Log; the object's first use writes one init line
 * to the Android log.
 */
package com.evdanix.duiba.base_core.api.xlog

import android.util.Log

object XlogApi : IXlog {

    init {
        Log.e("XlogApi", "init")
    }

    override fun e(tag: String, message: String) {
        com.tencent.mars.xlog.Log.e(tag, message)
    }

    override fun d(tag: String, message: String) {
        com.tencent.mars.xlog.Log.d(tag, message)
    }
}
