/*
 * Keeps check-in log responses in one shared LruMapCache created with capacity 12 and keyed by
 * strings the callers choose; each method only forwards to that cache.
 */
package com.evdanix.clockin.utils

import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.duiba.base_core.http.BaseModle

/**
 * 签到日历缓存的数据单例
 */
class CalendarDataCache private constructor() {
    //缓存容量为12
    private val cache: LruMapCache<String, BaseModle<ClockInLog>> = LruMapCache(12)

    fun put(key: String, value: BaseModle<ClockInLog>) {
        cache.put(key, value)
    }

    fun get(key: String): BaseModle<ClockInLog>? {
        return cache.get(key)
    }

    fun remove(key: String) {
        cache.remove(key)
    }

    fun clear() {
        cache.clear()
    }

    companion object {
        /**
         * The lazy initialiser runs once under a lock, so every caller gets the same cache.
         */
        val INSTANCE: CalendarDataCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CalendarDataCache()
        }
    }
}
