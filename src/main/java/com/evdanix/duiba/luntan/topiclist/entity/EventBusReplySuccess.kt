package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 回复帖子成功
 */
class EventBusReplySuccess(var topicId: Long)
