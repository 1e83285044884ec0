/*
 * Parses strings to Long or Int without throwing: each parser first screens the text with
 * isNumber, then parses it, and returns a sentinel on rejection or on a logged parse failure.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.text.TextUtils
import android.util.Log

import java.util.regex.Pattern

/**
 *
 * 类似于toLong，但是当字符串不是一个long时，不会抛异常，而是返回-1
 *
 */
fun String.toLongNoException(): Long {
    // isNumber rejects signs, so "-5" returns -1 here, the same value a failed parse gives.
    if (!this.isNumber()) return -1
    try {
        return java.lang.Long.parseLong(this)
    } catch (ex: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt", "toLongException str = " + this + "  , " + Log.getStackTraceString(ex))
        ex.printStackTrace()
        return -1
    }

}

/**
 *
 * 类似于toInt，但是当字符串不是一个int时，不会抛异常，而是返回默认值，默认为-1
 *
 */
fun String.toIntNoException(defaultValue: Int = -1): Int {
    if (!this.isNumber()) return defaultValue
    try {
        // Digit-only text can still overflow: "3000000000" passes isNumber but throws here, so the
        // default is returned.
        return Integer.parseInt(this)
    } catch (ex: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt", "toIntNoException str = " + this + " ,  " + Log.getStackTraceString(ex))
        ex.printStackTrace()
        return defaultValue
    }
}

/**
 * 判断是否是数字
 */
fun String.isNumber() : Boolean {
    if (TextUtils.isEmpty(this)) return false
    // Matches ASCII digits only; the emptiness check above is needed because the * pattern also
    // accepts an empty string.
    val pattern = Pattern.compile("[0-9]*")
    val isNum = pattern.matcher(this)
    return isNum.matches()
}
