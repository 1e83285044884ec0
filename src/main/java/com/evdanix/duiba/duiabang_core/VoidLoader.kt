/*
 * Contract to start a load, optionally invoking a callback with no result.
 */
package com.evdanix.duiba.duiabang_core

interface VoidLoader{
    fun startLoad(callback: (() -> Unit)? = null)
}
