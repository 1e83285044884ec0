package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 帖子点赞成功：新的点赞数
 */
class EventBusZanSuccess(var upNum: Int, var topicId: Long)
