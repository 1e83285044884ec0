/*
 * Stateless helpers for URL parsing, minute-second formatting, reading the SDK level and checking
 * that all of a set of permissions are granted.
 */
package com.evdanix.duiba.duiabang_core.b

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.evdanix.duiba.base_core.http.HttpUrlUtils

import java.text.SimpleDateFormat

object CommonUtils2 {
fun parseUrl(url:String?):Uri = Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url))

/**
 * The argument is epoch milliseconds and only minutes and seconds are shown: 65000 gives "01:05",
 * and 3600000 wraps to "00:00".
 */
fun formatTime(time:Long):String = SimpleDateFormat("mm:ss").format(time)

fun getSdkVersion():Int {
        var sdkVersion = 0
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK)!!
        } catch (e: NumberFormatException) {
            // 解析失败时返回0
        }

        // Stays 0 when the SDK string cannot be parsed as an integer.
        return sdkVersion
    }

/**
 * A null or empty array returns true; otherwise the loop returns false at the first permission not
 * granted to this package.
 */
fun hasPermissions(c: Context, permissions: Array<String>?): Boolean {
    val permissionManage = c.packageManager

    var permission = false
    if (permissions != null && permissions!!.size > 0) {
        for (i in permissions.indices) {
            c.packageManager
            permission = permissionManage.checkPermission(permissions[i], c.packageName) == PackageManager.PERMISSION_GRANTED
            if (!permission) {
                return false
            }
        }
    }

    return true

}
}
