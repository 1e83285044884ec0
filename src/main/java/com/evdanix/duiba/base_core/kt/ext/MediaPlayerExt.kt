/*
 * Stores a URL per MediaPlayer in a synchronized WeakHashMap, so entries go once the player is
 * unreachable; Java reads it through urlOf.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.media.MediaPlayer
import java.util.Collections
import java.util.WeakHashMap

private val playerUrls: MutableMap<MediaPlayer, String> = Collections.synchronizedMap(WeakHashMap())

/** 播放器当前数据源的地址，由设置数据源的一方记下；没有记过时为空串 */
var MediaPlayer.url: String
    get() = playerUrls[this] ?: ""
    set(value) {
        playerUrls[this] = value
    }

@JvmName("urlOf")
fun MediaPlayer.getUrl(): String = url
