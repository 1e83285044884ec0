/*
 * Keeps, per post id, a map of reply id to draft text. init must run before cache is read.
 */
package com.evdanix.duiba.luntan

import androidx.collection.ArrayMap

/**
 * 论坛的进程内缓存：按帖子 id 存放该帖的回复草稿(回复 id 到内容)
 */
object LuntanCache {
    lateinit var cache: ArrayMap<Long, ArrayMap<Long, String>>
        private set

    fun init() {
        if (!this::cache.isInitialized) cache = ArrayMap()
    }
}
