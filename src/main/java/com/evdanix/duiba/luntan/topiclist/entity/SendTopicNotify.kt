package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 发帖成功的通知
 */
class SendTopicNotify
