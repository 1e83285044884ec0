/*
 * Holds one entry of the topic list, which may be a topic or an ad, and reports the typeOther row
 * type to the list adapter. The companion maps topic type codes and ad type codes to display
 * names. Some of those names are read from string resources through the application context when
 * the companion is first used, so that context must already be set by then. The names are then
 * fixed for the life of the process.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

open class TopicGeneral : TopicPublic(), MultiItemEntity {

    var type: Int = 0
    var top: Int = 0
    var hightLight: Int = 0
    var cateName: String? = null
    var cateId: Long = 0
    var groupId: Long = 0
    var groupName: String? = null
    var source: Int = 0
    var appType: Int = 0
    var appName: String? = null
    /**
     * 广告相关字段
     * adType：广告类型 0 URL 1 小能 2 普通广告 3 商品列表 4 活动
     */
    var adType: Int = 0
    var adImgUrl: String? = null
    var adLink: String? = null//广告的跳转链接
    /**
     * 求助帖被采纳的回复Id
     */
    var acceptReplyId: Long = 0

    /**
     * Every TopicGeneral reports the typeOther row. Subclasses such as TopicGeneralTop3
     * override this.
     */
    override fun getItemType(): Int {
        return TopicListAdapter.typeOther
    }

    fun getAdvertTypeName(): String? {
        // Returns null for any adType outside 0 to 4.
        return ADVERT_TYPE_TO_NAME_MAP[adType]
    }

    companion object {

        /**
         * 话题类型
         */
         val TOPIC_TYPE_GENERAL = 0
         var TOPIC_TYPE_QIU_ZHU = 1
             private set
         var TOPIC_TYPE_SHARE = 2
             private set

         /**
          * Keys are 0, 1 and 2. The names come from resources once, when the companion is
          * initialised.
          */
         val TOPIC_TYPE_TO_NAME_MAP = mapOf(
                Pair(TOPIC_TYPE_GENERAL, ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_general)),
                 Pair(TOPIC_TYPE_QIU_ZHU, ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_qiu_zhu)),
                 Pair(TOPIC_TYPE_SHARE, ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_share))
        )


        /**
         * 广告类型
         * 0	URL
         * 1	小能
         * 2	普通
         * 3	商品列表
         * 4	活动
         */
         val ADVERT_URL = 0
         var ADVERT_XIAONENG = 1
             private set
         var ADVERT_NORMAL = 2
             private set
         var ADVERT_GOODS_LIST = 3
             private set
         var ADVERT_SHARE = 4
             private set
         val ADVERT_TYPE_TO_NAME_MAP = mapOf(
                 Pair(ADVERT_URL, "URL"),
                 Pair(ADVERT_XIAONENG, "小能"),
                 Pair(ADVERT_NORMAL, ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_general)),
                Pair(ADVERT_GOODS_LIST, "商品列表"),
                 Pair(ADVERT_SHARE, ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong))
        )

    }
}
