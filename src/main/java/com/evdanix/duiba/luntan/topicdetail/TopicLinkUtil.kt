/*
 * Recognizes forum topic links and pulls the numeric topic id out of them. parseTopicId first
 * decodes the URL with HttpUrlUtils.replaceChineseDecode. It then takes a candidate id from the
 * text after the last "tid=", from the last path segment of portal links, or from the last path
 * segment before any "?". The candidate is accepted only if it is numeric and the decoded URL
 * contains one of four topic path markers; otherwise the result is -1.
 */
package com.evdanix.duiba.luntan.topicdetail

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.isNumber
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.api.ForumServices
import com.tencent.mars.xlog.Log

class TopicLinkUtil {
    companion object

    /**
     * A null URL gives false, and "share/topic/" may appear anywhere in the string.
     */
    fun isShareTopicLink(url: String?): Boolean {
        return url?.contains("share/topic/") ?: false
    }

    /**
     * 解析链接中的帖子 id，不是帖子链接时返回 -1
     */
    fun parseTopicId(transURL: String): Long {
        var behindLastquestionMarkStr = ""
        val behindLastSlashStr: String?
        var decoderTransURL = HttpUrlUtils.replaceChineseDecode(transURL)
        // Query-style links are checked first: ".../normal/topic/?tid=12&x=1" splits to "12&x=1",
        // and the cut at the first "&" leaves "12".
        if (decoderTransURL.contains("tid=")) {
            val slashSplit = decoderTransURL.split("tid=")
            behindLastquestionMarkStr = slashSplit[slashSplit.size - 1]
            if (behindLastquestionMarkStr.contains("&")) {
                val indexQuestionMarkStr = behindLastquestionMarkStr.indexOf("&")
                behindLastquestionMarkStr = behindLastquestionMarkStr.substring(0, indexQuestionMarkStr)
            }
        } else {
            //1.分割 所有的/
            val slashSplit = decoderTransURL.split("/")
            // Portal links keep the whole last segment with no "?" cut, so "…/portal/88?a=1" is
            // not numeric and gives -1.
            if (decoderTransURL.contains("/duibaGroupTopic/portal/")) {
                behindLastquestionMarkStr = slashSplit[slashSplit.size - 1]
            } else {
                if (null == slashSplit || slashSplit.size == 0) {
                    Log.e("TopicLinkUtil", "urlIsTopicLink() null == slashSplit || slashSplit.size == 0 , 故不是帖子链接")
                    return -1
                }
                //2.取最后一个 / 之后的字符串，再按 ? 分割
                behindLastSlashStr = slashSplit[slashSplit.size - 1]
                val questionMarkSplit = behindLastSlashStr?.split("?")
                if (null == questionMarkSplit || questionMarkSplit.size == 0) {
                    Log.e("TopicLinkUtil", "urlIsTopicLink() null == questionMarkSplit || questionMarkSplit.size == 0 ,故不是帖子链接")
                    return -1
                }
                Log.e("TopicLinkUtil", "urlIsTopicLink() behindlastSlashStr = $behindLastSlashStr")
                behindLastquestionMarkStr = questionMarkSplit[0]
            }
        }
        Log.e("TopicLinkUtil", "urlIsTopicLink() behindLastquestionMarkStr = $behindLastquestionMarkStr")
        // The numeric test comes first. Then the marker test runs on the whole decoded URL, so a
        // numeric tail on an unrelated link still gives -1.
        return if (!behindLastquestionMarkStr.isNumber()) -1 else {
            if (decoderTransURL.contains("normal/topic/") || decoderTransURL.contains("share/topic/")
                    || decoderTransURL.contains(ForumServices.talkingPath) || decoderTransURL.contains("/duibaGroupTopic/portal/")) {
                behindLastquestionMarkStr.toLongNoException()
            } else -1
        }
    }
}
