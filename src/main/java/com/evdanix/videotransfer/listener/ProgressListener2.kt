/*
 * Receives progress updates carrying two int counts, a byte total, an execution time and a file
 * length.
 */
package com.evdanix.videotransfer.listener

interface ProgressListener2 {
    fun onProgress(current: Int, amount: Int, totalBytes: Long, executionTime: Long, fileLength: Int)
}
