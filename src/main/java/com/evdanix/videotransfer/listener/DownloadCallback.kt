/*
 * Reports how a download ended: a completion flag or the failure thrown.
 */
package com.evdanix.videotransfer.listener

interface DownloadCallback {

    fun onCompleted(isCompleted: Boolean)

    fun onError(e: Throwable)
}
