/*
 * Holds one reply entry: its own content and images, the forContent and forImgs it refers to, its
 * floor, and the replying user's profile in a nested bean.
 */
package com.evdanix.duiba.luntan.topiclist.entity

class TopicSpecialRelyMe {
    var id: Int = 0
    var shareTopicId: Int = 0  //分享话题ID
    var replyUserId: Int = 0
    var content: String? = null
    var replyTime: String? = null
    var forContent: String? = null
    var imgs: List<String> = emptyList()
    var forImgs: List<String> = emptyList()
    var floor: Int = 0
    var replyUser: ReplyUserBean? = null

    class ReplyUserBean {
        var id: Int = 0
        var username: String? = null
        var picUrl: String? = null
        /**
         * 勋章
         */
        var medal: String? = null
    }
}
