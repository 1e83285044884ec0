/*
 * Parcelable retry callback for the no-network state, so it fits in a Bundle.
 */
package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Description :无网络
 */
interface QbankNetWorkRetryListener : Parcelable {
    fun onNetworkRetry()
}
