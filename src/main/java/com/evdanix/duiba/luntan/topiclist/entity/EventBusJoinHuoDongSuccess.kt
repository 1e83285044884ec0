package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 参加活动成功：新的参与人数
 */
class EventBusJoinHuoDongSuccess(var actNum: Int, var topicId: Long)
