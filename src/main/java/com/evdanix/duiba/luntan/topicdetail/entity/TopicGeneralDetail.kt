/*
 * Holds one general topic's id, title, content and up, reply and view counts.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 普通话题详情
 */
class TopicGeneralDetail : TopicDetailObject() {
    var id: Long = 0
    var title: String? = null
    var content: String? = null
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
}
