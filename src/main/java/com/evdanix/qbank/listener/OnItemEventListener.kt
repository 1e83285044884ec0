/*
 * Callback delivering an event code for the item identified by pointId.
 */
package com.evdanix.qbank.listener

fun interface OnItemEventListener {
    fun onItemEvent(pointId: Long, event: Int)
}
