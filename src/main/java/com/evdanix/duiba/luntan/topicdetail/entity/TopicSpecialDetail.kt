/*
 * TopicGeneralDetail's fields plus type, isJoin and activityStatus.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 特殊话题(电台、活动、资讯)详情
 */
class TopicSpecialDetail : TopicDetailObject() {
    var id: Long = 0
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
    var isJoin: Int = 0
    /**
     * Starts at -1, not 0 like the other numbers.
     */
    var activityStatus: Int = -1
}
