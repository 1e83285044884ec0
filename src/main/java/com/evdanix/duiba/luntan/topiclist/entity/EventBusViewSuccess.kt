package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 看完帖子：新的浏览次数
 */
class EventBusViewSuccess(var viewNum: Int, var topicId: Long)
