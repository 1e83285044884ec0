package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 取消收藏帖子成功
 */
class EventBusCancelCollectSuccess(var topicId: Long)
