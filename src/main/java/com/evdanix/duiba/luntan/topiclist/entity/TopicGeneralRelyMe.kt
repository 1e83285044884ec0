/*
 * Holds one reply addressed to the user, along with the replying user's profile. Two derived
 * properties build display text: the reply time is formatted through a new TopicPublic, and the
 * reply text falls back to a short tag for image-only or voice-only replies.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils

class TopicGeneralRelyMe {

    var id: Long = 0
    var content: String? = null
    var replyTime: Long = 0
    var replyUserId: Int = 0
    var floor: Int = 0
    var isRead: Int = 0
    var forContent: String? = null
    var topicId: Int = 0
    var replyUser: ReplyUserBean? = null
    var serverTime: Long = 0
    var appType: Int = 0
    var appName: String? = null
    var groupId: Int = 0
    var cateId: Int = 0
    var imgs: List<*>? = null
    var forImgs: List<*>? = null
    var source: Int = 0
    /**
     * 语音字段
     */
    var audio: String? = ""

    val duiaTopicTime: String?
        get() = TopicPublic().getDuiaTopicTime(serverTime, replyTime)

    /**
     * 回复的内容：为空时有图片->[图片]，有语音->[语音]；不为空时替换表情标记
     */
    val replyContent: String?
        get() {
            if (TextUtils.isEmpty(content)) {
                // Images win over audio. If neither is present, the empty or null content is
                // returned as it is.
                return if ((imgs?.size ?: 0) > 0) {
                    "[图片]"
                } else if (!TextUtils.isEmpty(audio)) {
                    "[语音]"
                } else {
                    content
                }
            } else {
                // The getter rewrites the stored field itself, for example "hi[#5#]" becomes
                // "hilt_5", so later reads see content that is already converted.
                this.content = this.content!!.replace("[#", "lt_")
                this.content = this.content!!.replace("#]", "")
                return content
            }

        }

    class ReplyUserBean {

        var id: Int = 0
        var email: String? = null
        var username: String? = null
        var mobile: String? = null
        var mobileStatus: Int = 0
        var personBkg: String? = null
        var picUrl: String? = null
        var medal: String? = null
    }
}
