/*
 * Loads font files from the app's assets and keeps each resulting Typeface in an in-memory map on
 * the singleton, so later requests for the same file name reuse the first result instead of
 * reading the asset again.
 */
package com.evdanix.clockin.utils

import android.graphics.Typeface
import com.blankj.utilcode.util.Utils

/**
 *  字体加载辅助类
 */
class ClockFontHelper private constructor() {
    companion object {
        private var fontFileName: String = "clock_DINCond-Bold.otf"

        val INSTANCE: ClockFontHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClockFontHelper()
        }
    }

    private val typefaceCache: MutableMap<String, Typeface> = LinkedHashMap()

    /**
     * When the asset is missing, createFromAsset throws rather than returning null, so nothing is
     * stored in the map for that name.
     */
    fun loadTypeface(fileName: String): Typeface? {
        var tf = typefaceCache[fileName]
        if (tf == null) {
            tf = Typeface.createFromAsset(Utils.getApp().assets, fileName)
            typefaceCache[fileName] = tf
        }
        return tf
    }

    /**
     * 获取默认的字体
     */
    fun getDefaultTypeface(): Typeface? {
        return loadTypeface(fontFileName)
    }

}
