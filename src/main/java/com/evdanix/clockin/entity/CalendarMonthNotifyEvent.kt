package com.evdanix.clockin.entity

/**
 * 日历通知事件
 */
class CalendarMonthNotifyEvent
