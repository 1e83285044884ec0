/*
 * Parcelable click callback for the no-data state, so it fits in a Bundle.
 */
package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Description :无数据
 */
interface QbankHomeNotDataListener : Parcelable {
    fun onNoDataClick()
}
