/*
 * Decides whether gift giving is on by reading a boolean from the application's manifest
 * meta-data, and logs the whole bundle on each call.
 */
package com.evdanix.duiba.luntan.giftgiving

import android.content.Context
import android.content.pm.PackageManager

import com.tencent.mars.xlog.Log

/**
 * @描述：赠礼功能的配置类
 */

class GiftGivingConfig {

    /*
    * 赠礼的配置信息
    * */
    fun isGiftGivingEnabled(context: Context): Boolean {
        val metaDatas = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A missing key, or a value that is not a boolean, yields the default false.
        val openGiftGiving = metaDatas.getBoolean("lunTanNeadDianTaiGiftGiving", false)
        Log.d("GiftGivingConfig", "metaDatas =  " + metaDatas.toString())
        return if (openGiftGiving) {
            true
        } else {
            false
        }
    }
}
