/*
 * Formats a millisecond duration as zero-padded HH:mm:ss, or as mm:ss when it is under one hour.
 */
package com.evdanix.duiba.base_core.util

class TimeUtil {

    fun formatHH_mm_ssBysss(ms: Long): String {
        val HOUR = (1000 * 60 * 60).toLong()//小时
        val DAY = (1000 * 60 * 60 * 24).toLong()//天
        var time = ms
        // Whole days are dropped, so 90,000,000 ms (one day and one hour) prints 01:00:00.
        var day = time / DAY //计算天
        time = time - day * DAY //计算去除天后剩下的毫秒数
        val HH = time / HOUR //计算时
        time = time - HH * HOUR //计算去除时后剩下的毫秒数
        val MM = time / (1000 * 60) //计算分
        time = time - MM * 60 * 1000 //计算剩下的毫秒数
        val ss = time / 1000

        var hour = if (HH < 10) "0$HH" else HH.toString() + ""
        val minute = if (MM < 10) "0$MM" else MM.toString() + ""
        val second = if (ss < 10) "0$ss" else ss.toString() + ""

        val result: String
        // For example, 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05.
        if (ms >= 1000 * 60 * 60) {
            result = hour + ":" + minute + ":" + second
        } else {
            result = minute + ":" + second
        }
        return result
    }
}
