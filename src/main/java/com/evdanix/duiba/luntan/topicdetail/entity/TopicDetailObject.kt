/*
 * Holds a topic's praise, collect, creator and reply-status values as numbers. Companion helpers
 * turn the praise and collect codes into booleans. replyStatus starts as
 * TopicDetailAllContent.REPLY_STATE_NOT_BAN converted to an Int, which keeps the two entity
 * classes on one default.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import com.evdanix.duiba.base_core.kt.ext.toIntNoException

 open class TopicDetailObject {
   var isPraise = 0
   var isCollect = 0
   var creator:Long = 0
   var replyStatus:Int = TopicDetailAllContent.REPLY_STATE_NOT_BAN.toIntNoException()

    companion object {
        val IS_PRAISE_NO_PRAISE = 0
        var IS_PRAISE_ALREADY_PRAISE = 1
            private set
        val IS_COLLECT_NO_COLLECT = 0
        var IS_COLLECT_ALREADY_COLLECT = 1
            private set
        // Only IS_PRAISE_ALREADY_PRAISE maps to true; 0 and any other code, such as 2 or -1, give
        // false.
        fun isPraiseWithIsPraise(isPraise: Int): Boolean {
            return when (isPraise) {
                IS_PRAISE_NO_PRAISE -> false
                IS_PRAISE_ALREADY_PRAISE -> true
                else -> false
            }
        }

        // Works the same way as the praise helper: only IS_COLLECT_ALREADY_COLLECT gives true, and
        // unknown codes fall to false.
        fun isCollectWithIsCollect(isCollect: Int): Boolean {
            return when (isCollect) {
                IS_COLLECT_NO_COLLECT -> false
                IS_COLLECT_ALREADY_COLLECT -> true
                else -> false
            }
        }


    }
}
