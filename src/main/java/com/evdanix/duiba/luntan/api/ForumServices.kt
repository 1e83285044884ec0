/*
 * Holds lazily created Retrofit services for the forum, classroom, topic-sending and textbook
 * calls, and builds web URLs for topic pages. Each service is created on first access and then
 * reused. If HttpServer returns null, the !! throws, and because lazy keeps no failed result, the
 * next access tries again.
 */
package com.evdanix.duiba.luntan.api

import android.content.Context
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.topicdetail.model.SignedUrlBuilder
import com.evdanix.duiba.luntan.util.ScreenUtils2

class ForumServices {
    companion object ForumServicesCompanion {/*获取论坛接口*/
        val forumHttpApi: ForumHttpApi by lazy { HttpServer.createBaseService(HttpUrlUtils.getBaseUrl(), ForumHttpApi::class.java)!! }
        /*获取课堂接口*/
        val keTangApi: UserApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.getKeTang(), UserApi::class.java)!!
        }

        /**
         * 发表话题
         */

        val sendTopicApi: TopicApi by lazy {
            // Unlike the other services, this passes the literal "ForumTopicSend" where the others
            // pass a URL getter, and it adds HttpServer.readTimeSendTopic as a third argument.
            HttpServer.createBaseService("ForumTopicSend", TopicApi::class.java, HttpServer.readTimeSendTopic)!!
        }

        /**
         * 初始化 教材学习
         * 分享 ，练习界面 静态初始化数据
         */
        val textAreaHttpApi :BangHttpApi by lazy {
            // Uses the same base URL as forumHttpApi but is a separate service instance.
            HttpServer.createBaseService(HttpUrlUtils.getBaseUrl(), BangHttpApi::class.java)!!
        }

        /**
         * getAppTopicUrl reads this on every call, so a reassignment inside the companion changes
         * every URL built afterwards. It has no leading "/", so HttpUrlUtils.getBaseUrl_APP() must end
         * with "/".
         */
        var talkingPath: String = "g-p/duiba/talking"
            private set

        /**
         * 获取话题详情
         */
         fun getTopicDetailUrl(context: Context, gid: Int, password: String, isWeChat: Int, topicId: Long, isShare: Int): String {
            // Returns "<no-login URL>?<signed query>". It differs from getTopicSpecialUrl only in
            // passing 37 rather than 36 to SignedUrlBuilder.
            val deviceId = ScreenUtils2.getUniqueDeviceId(context)
            return StringBuffer()
                    .append(HttpUrlUtils.getDuiaBangNoLoginUrl())
                    .append("?")
                    .append(SignedUrlBuilder.buildSignedQuery(gid, password, isWeChat, deviceId, 37, topicId, isShare))
                    .toString()
        }

        /**
         *获取互相分享话题详情URL
         *
         */
         fun getTopicSpecialUrl(context: Context, gid: Int, password: String, isWeChat: Int, topicId: Long, isShare: Int): String {
            val deviceId = ScreenUtils2.getUniqueDeviceId(context)
            return StringBuffer()
                    .append(HttpUrlUtils.getDuiaBangNoLoginUrl())
                    .append("?")
                    .append(SignedUrlBuilder.buildSignedQuery(gid, password, isWeChat, deviceId, 36, topicId, isShare))
                    .toString()
        }

        /**
         * 根据固定URL拼装，跳转课堂
         */
         fun getNormalTopicUrl(topicId: Long, diviceId: String, gid: Int, isWeChat: Int, isShare: Int, appType: Int): String {
            // Values are joined without URL encoding, and the base URL must end with "/". For
            // example, topicId 5, diviceId "abc", gid 3, isWeChat 0, isShare 1 and appType 2 give
            // base + "normal/topic/5?sig=abc&gid=3&isWeChat=0&isShare=1&appType=2&os=2".
            return HttpUrlUtils.getBaseUrl() + "normal/topic/" + topicId + "?sig=" + diviceId + "&gid=" + gid + "&isWeChat=" + isWeChat + "&isShare=" + isShare + "&appType=" + appType + "&os=2"
        }

        /**
         * 根据固定URL拼装，获取我的话题分享URL地址
         */
         fun getShareTopicUrl(topicId: Long, diviceId: String, gid: Int, isWeChat: Int, isShare: Int, appType: Int): String {
            // Builds the same query as getNormalTopicUrl, under "share/topic/" instead.
            return HttpUrlUtils.getBaseUrl() + "share/topic/" + topicId + "?sig=" + diviceId + "&gid=" + gid + "&isWeChat=" + isWeChat + "&isShare=" + isShare + "&appType=" + appType + "&os=2"
        }

        /**
         * 根据考点话题列表ID获取跳转的URL地址
         */
        fun getAppTopicUrl(topicId: Long, diviceId: String): String {
            // For example, topicId 7 and diviceId "d1" give getBaseUrl_APP() +
            // "g-p/duiba/talking?tid=7&sig=d1&forNewVersion=0" while talkingPath keeps its start
            // value.
            return HttpUrlUtils.getBaseUrl_APP() + talkingPath + "?tid=" + topicId + "&sig=" + diviceId + "&forNewVersion=0"
        }
    }
}
