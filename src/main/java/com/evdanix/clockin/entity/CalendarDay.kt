/*
 * Describes one calendar cell, carrying the cell's own date next to the current date so the cell
 * can classify itself.
 */
package com.evdanix.clockin.entity

/**
 * 日历中一天的信息描述
 */
class CalendarDay {
    var nowYear = 0
    var nowMonth = 0
    var nowDay = 0

    var year: Int = 0
    var month: Int = 0
    var day: Int = 0

    var isSign: Boolean = false

    fun isToday(): Boolean {
        // A day of 0 is never today, even when all six fields are zero.
        return year == nowYear && month == nowMonth && day == nowDay && day != 0
    }

    /**
     * 是否为未来的时间
     */
    fun isFuture(): Boolean {
        return !((year < nowYear || year == nowYear && month < nowMonth || year == nowYear && month == nowMonth && day <= nowDay))
    }
}
