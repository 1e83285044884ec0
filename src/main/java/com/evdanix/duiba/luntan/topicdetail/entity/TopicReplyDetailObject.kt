/*
 * Holds one reply's id, its topic's id and its content.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 回复详情
 */
class TopicReplyDetailObject {
    var id: Long = 0
    var topicId: Long = 0
    var content: String? = null
}
