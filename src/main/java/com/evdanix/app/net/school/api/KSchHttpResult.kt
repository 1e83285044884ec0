/*
 * Maps the school service's code, message and data body onto KHttpResult in the same way as
 * KKeTangHttpResult. The class is open so it can be subclassed.
 */
package com.evdanix.app.net.school.api

import com.pysun.http.KHttpResult

open class KSchHttpResult<T> : KHttpResult<T>() {

    private var code: Int = 0
    private var message: String? = null
    private var data: T? = null

    /**
     * Success is code 0 only. Here failure is -1 and exception is -100, unlike KKeTangHttpResult's
     * 1 and -1.
     */
    override fun responseCode(): String {
        return if (code != STATE_SUCCESS) "code_error" else "code_success"
    }

    override fun getCode(): String {
        return code.toString()
    }

    override fun getMsg(): String {
        return message ?: "未知错误"
    }

    override fun getData(): T? {
        return data
    }

    companion object {
        const val STATE_SUCCESS = 0
        const val STATE_FAILURE = -1
        const val STATE_EXCEPTION = -100
    }
}
