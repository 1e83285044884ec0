/*
 * Builds push tag sets from the current API environment, user id and SKU id, and keeps a
 * preference-backed switch for topic-reply pushes. Each getter builds a new LinkedHashSet on every
 * read, so the tags follow later changes to ApiEnvHelper.API_ENV, UserHelper.USERID or
 * SkuHelper.SKU_ID_CURRENT. In the test and rdtest environments every tag gets a _dev suffix; any
 * other value, including release, gets the bare tag.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

class PushHelper {

    companion object {

        // 根据接口环境区分推送标签
        val topicReplyJPushTags: Set<String>
            get() {
                val set = LinkedHashSet<String>()
                // Example: USERID 42 under release gives duiba_normal_topic_42 and
                // duiba_share_topic_42, and under rdtest both end in _42_dev. Insertion order
                // keeps the normal tag before the share tag.
                if (ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_TEST && ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    set.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID)
                    set.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID)
                } else {
                    set.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID + "_dev")
                    set.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID + "_dev")
                }
                return set
            }

        val qualityTopicJpushTag: Set<String>
            get() {
                val set = LinkedHashSet<String>()
                if (ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_TEST && ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    set.add("topic_push_" + SkuHelper.SKU_ID_CURRENT)
                } else {
                    set.add("topic_push_" + SkuHelper.SKU_ID_CURRENT + "_dev")
                }
                return set
            }

        val scoreJpushTag: Set<String>
            get() {
                val set = LinkedHashSet<String>()
                if (ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_TEST && ApiEnvHelper.API_ENV != ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    set.add("duiba_mon_" + UserHelper.USERID)
                } else {
                    set.add("duiba_mon_" + UserHelper.USERID + "_dev")
                }
                return set
            }

        /**
         * 正常话题推送
         */
        const val DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX = "duiba_normal_topic_"
        /**
         * 分享话题推送
         */
        const val DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX = "duiba_share_topic_"


        const val IS_RECEIVE_TOPIC_REPLY_PUSH_VAL = "isReceiveAllPush"
        /**
         * This delegate reads ApplicationHelper.mAppContext when the companion loads, so the
         * context must be set before any non-const member here is used.
         */
        var IS_RECEIVER_TOPIC_REPLY_PUSH: Boolean by DelegatesExt.preference(ApplicationHelper.mAppContext, IS_RECEIVE_TOPIC_REPLY_PUSH_VAL, true)
    }
}
