/*
 * Sends each OkHttp logging line to Android Logcat at info level under the tag Qbank_Http.
 */
package com.evdanix.qbank.network

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

internal object HttpLogPrinter : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Log.i("Qbank_Http", message)
    }
}
