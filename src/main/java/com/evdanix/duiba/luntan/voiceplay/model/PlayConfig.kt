/*
 * Reads per-feature boolean switches from the application's manifest meta-data; each public method
 * names one key and hands it to readFlag.
 */
package com.evdanix.duiba.luntan.voiceplay.model

import android.content.Context
import android.content.pm.PackageManager

/**
 * @描述：电台播放的配置类，读取 manifest 的 meta-data，缺省为关闭
 */
class PlayConfig {

    fun isJumpToTopicDetailEnabled(context: Context): Boolean = readFlag(context, "lunTanDianTaiJumpToTopicDetail")

    fun isFloatingWindowEnabled(context: Context): Boolean = readFlag(context, "lunTanDianTaiFloatingWindow")

    private fun readFlag(context: Context, key: String): Boolean {
        val metaDatas = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // The meta-data bundle is null when the manifest declares none, and getBoolean falls back
        // to false when the key is absent or not a boolean.
        return metaDatas?.getBoolean(key, false) ?: false
    }
}
