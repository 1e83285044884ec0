/*
 * Downloads an image over HTTP and decodes it downsampled. A bounds-only pass reads the
 * dimensions, a loop picks a sample size, and the buffered stream is rewound for the real decode.
 * Any exception yields null.
 */
package com.evdanix.duiba.base_core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

fun getBitmapByUrlAndCompress(neturl: String): Bitmap? {
    var conn: HttpURLConnection? = null
    var bufferedInput: BufferedInputStream? = null
    try {
        val url = URL(neturl)
        conn = url.openConnection() as HttpURLConnection
        bufferedInput = BufferedInputStream(conn.inputStream)
        // reset() can rewind only within this 1 MiB mark limit for the second decode.
        bufferedInput!!.mark(1024 * 1024)
        val size = 70
        var b: Bitmap? = null
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        b = BitmapFactory.decodeStream(bufferedInput!!, null, opts)
        var width = opts.outWidth
        var height = opts.outHeight
        var inSampleSize = 1
        // 宽高每减半一次采样率加一，直到宽或高小于 size
        while (true) {
            if (width / 2 < size || height / 2 < size) {
                break
            }
            width /= 2
            height /= 2
            inSampleSize++
        }
        val decodeOpts = BitmapFactory.Options()
        decodeOpts.inJustDecodeBounds = false
        decodeOpts.inSampleSize = inSampleSize
        bufferedInput!!.reset()
        b = BitmapFactory.decodeStream(bufferedInput!!, null, decodeOpts)
        conn.disconnect()
        return b
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            bufferedInput?.close()
        } catch (e: Exception) {
        }

    }
    return null
}
