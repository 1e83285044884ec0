package com.evdanix.qbank_transfer

/**
 * The question bank's broadcast to the host app as the host's QBankOpenZiXunReceiver reads it:
 * the action suffix and type key the question bank's senders use ("<package>.QBANK_ACTION",
 * "QBANK_ACTION_TYPE", see QBankConstants and qbank/utils), the type values they send, and the
 * keys of the extras they put. No sender puts a question title or picture; those keys read null.
 */
object QBankTransfer {
    object StringConstants {
        val actionSuffix = ".QBANK_ACTION"
        val menuKey = "QBANK_ACTION_TYPE"

        // qbank ShareHelper2: a share with title, content and url
        val shareMenu = 1
        // QbankBroadcasts.sendShareImage
        val otherShareMenu = 2
        // QbankBroadcasts.sendConsultBroadcast
        val bannerConsultMenu = 3
        // qbank ShareHelper2, answer source: the share carries the mini program's link
        val thirdShareMenu = 6
        // QbankAnswerActivity: asks about the topic it shows
        val meiqiaConsultMenu = 7

        val shareTitleKey = "qbank_action_share_title"
        val shareDescKey = "qbank_action_share_content"
        val shareImageKey = "qbank_share_img"
        val shareUrlKey = "qbank_action_share_url"
        val thirdUrlKey = "qbank_action_share_link"
        val questionTitleKey = "qbank_action_question_title"
        val questionImageKey = "qbank_action_question_image"
        val questionIdKey = "qbank_action_liao_topic_id"
    }
}
