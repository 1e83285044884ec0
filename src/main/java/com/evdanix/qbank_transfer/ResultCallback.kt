/*
 * Two-way result contract: `onResult` delivers a value of `T`, and `onCancel` ends the request
 * without one.
 */
package com.evdanix.qbank_transfer

interface ResultCallback<in T> {
    fun onResult(result: T)

    fun onCancel()
}
