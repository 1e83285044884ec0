/*
 * Mutable holder of a topic's detail fields. All fields are kept as strings except activityStatus,
 * which starts at -1. replyStatus defaults to REPLY_STATE_NOT_BAN, and TopicDetailObject parses
 * that same constant to an Int for its own default.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

class TopicDetailAllContent {
    var topicCreator:String=""
    var isJoin:String=""
    var upNum:String="" //赞数
    var isPraise:String="" //是否赞
    var isCollect:String="" //是否收藏
    var title:String=""//标题
    var replyNum:String="" //回复数
    var activityStatus = -1
    var viewNum:String="" //浏览次数
    var replyStatus:String= REPLY_STATE_NOT_BAN //回复状态 1 未禁止回复

    /**
     * activityStatus is left out of this text, so logs built from toString never show it.
     */
    override fun toString(): String {
        return "TopicDetailAllContent(topicCreator='$topicCreator', isJoin='$isJoin', upNum='$upNum', isPraise='$isPraise', isCollect='$isCollect', title='$title', replyNum='$replyNum', viewNum='$viewNum', replyStatus='$replyStatus', topicContent='$topicContent')"
    }

    var topicContent:String=""
    companion object {
        const val REPLY_STATE_NOT_BAN = "1"
    }


}
