/*
 * Plain holder whose timestamp list stays null until assigned.
 */
package com.evdanix.clockin.entity

/**
 * 一个月的打卡记录: 每次打卡的时间戳
 */
class ClockInLog {
    var data: MutableList<Long>? = null
}
