/*
 * Callback reporting a selected index; being a fun interface, it accepts a lambda.
 */
package com.evdanix.qbank.listener

fun interface OnIndexSelectListener {
    fun onIndexSelected(index: Int)
}
