/*
 * Turns a JPush "notification opened" broadcast into navigation; all other actions are ignored.
 * The raw extra string is checked for a topic-link marker first, and a match opens the reply list.
 * Otherwise parseTopicId and a second JSON parse pull a topic id and type name from the same
 * string, and the topic detail screen opens only for a positive id. openListener is a static on
 * the companion, so every receiver instance shares one.
 */
package com.evdanix.duiba.luntan.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

class JpushReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("JpushReceiver", "onReceive")
        var action = intent?.action
        Log.e("JpushReceiver", "onReceive action = " + action)
        if (action == "cn.jpush.android.intent.NOTIFICATION_OPENED") {
            openListener?.onNotificationOpened()
            //打开自定义的Activity
            var extras = intent!!.extras!!.getString("cn.jpush.android.EXTRA")!!
            // A substring match on the raw text, checked before any id parsing, so a message
            // carrying both a marker and a topicId opens the reply list.
            if (isTopicLink(extras)) {
                val replyIntent = Intent(context, MyReplyActivity::class.java)
                replyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(replyIntent)
            } else {
                val topicId = parseTopicId(extras)
                // 0 means "no valid topic", both for a wrong pageFlag and for a failed parse, and
                // nothing opens then.
                if (topicId > 0) {
                    var genaralTopicType: Int? = null
                    var specialTopicType: Int? = null
                    try {
                        val extrasObj = JSONObject(extras)
                        // A type stays null if parsing fails or its key is missing, so only a
                        // present special type overwrites the general one.
                        genaralTopicType = if (extrasObj.has("genaralTopicType")) extrasObj.optInt("genaralTopicType") else null
                        specialTopicType = if (extrasObj.has("specialTopicType")) extrasObj.optInt("specialTopicType") else null
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // A special type is applied last, so it overrides the general one: with both
                    // present, the name comes from TopicSpecial's map. A type missing from its map
                    // gives null rather than "".
                    var topicTypeName: String? = ""
                    if (genaralTopicType != null) {
                        topicTypeName = TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[genaralTopicType]
                    }
                    if (specialTopicType != null) {
                        topicTypeName = TopicSpecial.typeToNameMap[specialTopicType]
                    }
                    TopicDetailActivity.start(context, topicId, topicTypeName)

                }
            }
        }
    }

    private fun isTopicLink(jPushMessage: String): Boolean {
        return jPushMessage.contains("duiba_normal_topic_") || jPushMessage.contains("duiba_share_topic_")
    }

    private fun parseTopicId(jPushMessage: String): Long {
        // The cheap contains check skips JSON parsing for messages that name neither key. For
        // example, {"pageFlag":2,"topicId":15} returns 15, pageFlag 1 returns 0, and a missing
        // topicId also gives 0 through optLong.
        if (jPushMessage.contains("pageFlag") || jPushMessage.contains("topicId")) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(jPushMessage)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return if (jsonObject != null && jsonObject.optInt("pageFlag") == 2) {
                jsonObject.optLong("topicId")
            } else 0
        } else {

            return 0

        }
    }

    companion object {

        private var openListener: NotificationOpenListener? = null

    }

    interface NotificationOpenListener {
        fun onNotificationOpened()
    }
}
