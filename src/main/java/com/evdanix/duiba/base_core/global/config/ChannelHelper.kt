/*
 * Reads the channel name from the installed package through WalleChannelReader and logs it. When
 * that result is null or empty, it falls back to "debug".
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.meituan.android.walle.WalleChannelReader

class ChannelHelper {

    fun getChannel(context: Context): String {
        var channel = WalleChannelReader.getChannel(context)
        Log.d("ChannelHelper", "channel = $channel")
        return if (TextUtils.isEmpty(channel)) CHANNEL_TEST
        else channel
    }


    companion object {
        val CHANNEL_TEST = "debug"
    }


}
