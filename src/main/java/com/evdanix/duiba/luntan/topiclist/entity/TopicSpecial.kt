/*
 * Models one special topic-list item (radio, activity or news) and tells the list adapter which
 * layout to use for it. The companion builds typeToNameMap from string resources when the class is
 * first loaded, so ApplicationHelper.mAppContext must already be set by then. getItemType looks up
 * the display name for the item's numeric type and matches that name against the same resources to
 * pick an adapter view type. getTypeByUseWhere turns a list's use-site code into one of these
 * numeric types, and isJoinWithIsJoin reads the join flag.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig

/**
 * 其他类型贴子(话题列表)
 */
class TopicSpecial : TopicPublic(), MultiItemEntity {
    /**
     * type: 1---电台 2--- 活动 3--资讯
     */
    var type: Int = 0
    var coverUrl: String? = null
    var fileUrl: String? = null
    var fileSize: Int = 0  //仅当type==1时，表示，音频时长
    var actNum: Int = 0  //活动的参与人数
    var isJoin: Int = 0   //type为1时，0--表示未收藏，为整型，1--表示已收藏，后台传字符型1,2两种情况
    var listenNum: Int = 0  //仅服务端返回电台的值
    var usersList: MutableList<UsersListBean>? = null

    companion object {

        /**
         * Compared against isJoin values, not against type; 0 means not joined.
         */
        val TYPE_DIAN_TAI_NO_JOIN = 0
        //收藏电台
        private var TYPE_DIAN_TAI = 1
        //活动
        private var TYPE_HUO_DONG = 2
        //资讯
        private var TYPE_ZI_XUN = 3
        var HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1
            private set
        /**
         * Key for any use-site code outside the known ones, which getTypeByUseWhere returns as the
         * fallback.
         */
        private var UNKNOWN_SPECAIL_TYPE = -1 //未知特殊话题类型
        /**
         * 顺序是
         * 电台，活动，资讯，未知特殊话题
         */
        val typeToNameMap = mapOf(
                TYPE_DIAN_TAI to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai),
                TYPE_HUO_DONG to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong),
                TYPE_ZI_XUN to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun),
                UNKNOWN_SPECAIL_TYPE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special))//未知特殊话题

        /**
         * Only 1 counts as joined. For example, 0 gives false at the first check, and 2 fails the
         * final comparison and also gives false.
         */
        fun isJoinWithIsJoin(isJoin: Int): Boolean {
            if (isJoin == TYPE_DIAN_TAI_NO_JOIN) {
                return false
            }
            return isJoin == HUO_DONG_JOIN_STATE_ALREADY_JOIN

        }

        /**
         * The UseWhere codes are function results compared at run time. For example, any of the
         * three radio codes gives 1, and a code outside the seven listed gives -1.
         */
        fun getTypeByUseWhere(useWhere: Int): Int {
            when (useWhere) {
                TopicListConfig.UseWhere.primaryDianTai(), TopicListConfig.UseWhere.extraDianTai(), TopicListConfig.UseWhere.secondaryDianTai() -> {
                    return TYPE_DIAN_TAI
                }
                TopicListConfig.UseWhere.primaryHuoDong(), TopicListConfig.UseWhere.secondaryHuoDong() -> return TYPE_HUO_DONG
                TopicListConfig.UseWhere.primaryZiXun(), TopicListConfig.UseWhere.secondaryZiXun() -> return TYPE_ZI_XUN
                else -> {
                    return UNKNOWN_SPECAIL_TYPE
                }
            }
        }
    }

    /**
     * Type 0, or any value missing from typeToNameMap, yields a null name that matches none of the
     * four strings, so the result is 0. For example, type 2 maps to the activity string and
     * returns typeActivity.
     */
    override fun getItemType(): Int {
        val zero = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai)
        val tow = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun)
        val three = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong)
        val four = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)
        val typeName = typeToNameMap[type]
        if (typeName == zero) {
            return TopicListAdapter.typeRadio
        } else if (typeName == tow) {
            return TopicListAdapter.typeInfo
        } else if (typeName == three) {
            return TopicListAdapter.typeActivity
        } else if (typeName == four) {
            return TopicListAdapter.typeOther
        }
        return 0
    }

    /**
     * 优先返回coverUrl
     */
    override fun getTopicCoverUrl(): String {
        // A null or empty coverUrl falls back to the parent's cover URL.
        return if (!TextUtils.isEmpty(coverUrl)) coverUrl!! else super.getTopicCoverUrl()
    }

    fun getDianTaiFileSize(timeUtil: TimeUtil): String? {
        // fileSize holds seconds, so 90 becomes 90000 milliseconds before it is formatted.
        return timeUtil.formatHH_mm_ssBysss(this.fileSize.toLong() * 1000)

    }


    class UsersListBean {
        var id: Long = 0
        var username: String? = null
        var picUrl: String? = null
    }
}
