/*
 * Converts dp to whole pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.evdanix.clockin.utils

import android.content.Context

class DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
