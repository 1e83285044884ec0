/*
 * Plain holder of one server time value, 0 until set.
 */
package com.evdanix.clockin.entity

/**
 * 服务器时间
 */
class ClockTimestamp {
    var timestamp: Long = 0
}
