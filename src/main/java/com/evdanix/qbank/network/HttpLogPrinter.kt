package com.evdanix.qbank.network

import android.util.Log

/**
 * Every HTTP log line goes to Logcat at info level under the tag Qbank_Http.
 */
internal object HttpLogPrinter : HttpLogInterceptor.HttpLogger {

    override fun log(message: String) {
        Log.i("Qbank_Http", message)
    }
}
