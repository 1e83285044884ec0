/*
 * Produces a box-blurred ARGB_8888 copy of a bitmap by averaging each pixel's square neighbourhood
 * separately in all four channels, alpha included.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.graphics.Bitmap

/**
 * 背景模糊：对每个像素取周围 radius 范围内的平均色
 */
fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int = 8): Bitmap {
    val w = bitmap.width
    val h = bitmap.height
    val src = IntArray(w * h)
    bitmap.getPixels(src, 0, w, 0, 0, w, h)
    val out = IntArray(w * h)
    for (y in 0 until h) for (x in 0 until w) {
        var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
        // The window is clipped at the edges. With radius 8, a corner pixel averages 9×9=81 pixels
        // and an inner one averages 17×17=289.
        for (yy in maxOf(0, y - radius)..minOf(h - 1, y + radius)) for (xx in maxOf(0, x - radius)..minOf(w - 1, x + radius)) {
            val c = src[yy * w + xx]
            a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
        }
        out[y * w + x] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
    }
    return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
}
