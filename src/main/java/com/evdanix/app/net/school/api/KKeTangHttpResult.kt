/*
 * Maps the course service's state, stateInfo and resInfo body onto KHttpResult. Shared response
 * handling can then read this service's code, message and data the same way.
 */
package com.evdanix.app.net.school.api

import com.pysun.http.KHttpResult

class KKeTangHttpResult<T> : KHttpResult<T>() {

    private var state: Int = 0

    private var stateInfo: String? = null

    private var resInfo: T? = null

    /**
     * Only state 0 counts as success, so 1, -1 or any other nonzero state gives "code_error".
     */
    override fun responseCode(): String {
        return if (state != STATE_SUCCESS) "code_error" else "code_success"
    }

    override fun getCode(): String {
        return state.toString()
    }

    /**
     * A null stateInfo falls back to a fixed error text.
     */
    override fun getMsg(): String {
        return stateInfo ?: "未知错误"
    }

    override fun getData(): T? {
        return resInfo
    }

    companion object {
        const val STATE_SUCCESS = 0
        const val STATE_FAILURE = 1
        const val STATE_EXCEPTION = -1
    }
}
