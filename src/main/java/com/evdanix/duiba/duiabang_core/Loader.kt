/*
 * Contract to start a load, optionally passing a T result to a callback.
 */
package com.evdanix.duiba.duiabang_core

interface Loader<T> {
    fun startLoad(callback: ((T) -> Unit)? = null)
}
