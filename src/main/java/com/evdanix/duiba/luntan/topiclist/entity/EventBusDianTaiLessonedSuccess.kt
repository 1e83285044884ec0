package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 电台收听成功：新的收听次数
 */
class EventBusDianTaiLessonedSuccess(var listenNum: Int, var topicId: Long)
