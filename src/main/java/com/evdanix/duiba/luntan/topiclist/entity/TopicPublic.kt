/*
 * Holds the shared fields of a forum topic: counters, praise and collect flags, author, images, a
 * date range and vote data. getDuiaTopicTime turns the time since posting into a label: a
 * formatted date past one day, whole hours past one hour, otherwise whole minutes with a floor of
 * one. typeName checks the runtime subclass and looks the type up in TopicGeneral's or
 * TopicSpecial's map. Any other subclass throws outside release builds and gives an empty string
 * in release. Nested data classes carry vote options and vote results.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.tencent.mars.xlog.Log
import java.util.Date

/**
 * 帖子的bean基类
 * TopicGeneral 与 TopicSpecial 继承此类。
 * 如果要新加帖子类型，需要继承此类，或者继承 TopicGeneral、TopicSpecial，
 * 并在 typeName 中处理新的类型。
 */
open class TopicPublic {
    companion object {
        const val IS_INSERT_TOPIC = 1 //插入帖子的 isInsert

        /**
         * Not const, unlike IS_INSERT_TOPIC. It is compared against isPraise by isAlreadyPraised.
         */
        val ALREADY_PRAISE = 1       //帖子已表态的值

    }

    var id: Long = 0//帖子id
    var collectId: Long = 0//收藏id
    var title: String? = null//帖子标题
    var content: String? = null//帖子内容
    /**
     * 浏览次数
     */
    var viewNum: Int = 0
    var replyNum: Int = 0//回复次数
    var upNum: Int = 0//表态次数
    var shareNum: Int = 0//分享次数
    var collectNum: Int = 0//收藏次数
    var isPraise: Int = 0//是否已表态
    var isCollect: Int = 0//是否已收藏
    var createTime: Long = 0//时间戳
    var serverTime: Long = 0//服务器时间戳
    var dtType: Int = 0//返回1为模拟帖子

    /**
     * 0不展示
     * 1展示
     */
    var shareType: Int = 0//是否展示分享

    var user: UserBean? = null
    var imgs: List<String>? = null //图片的URL
    var isCut: Int = 0//                 1|0    裁剪

    var redId: Long = 0
    var beginDate: Long? = null//开始时间
    var endDate: Long? = null//结束时间

    /**
     * 活动相关字段
     * activityStatus   活动状态，0是进行中，1是已过期，其他是未设置
     * voteOpen         是否开启投票 1 开启， 0 未开启
     * alreadyVoted     活动内是否已投票
     * voteDescription 投票选项描述
     * topicVote   该贴子的投票选项
     * dataOption 投票详情 ,解析后成为该字段  topicVote
     */
    var activityStatus: Int = -1
    var voteOpen: Int = 0
    var alreadyVoted: Int = 0
    var voteDescription: String? = null
    var topicVote: VoteData? = null
    var dataOption:String?=null
    var selected: Int = 0//投票选中


    class UserBean {
        var id: Long = 0//用户ID
        var username: String? = null//用户名
        var mobile: String? = null//手机号
        var email: String? = null//邮箱
        var picUrl: String? = null//头像
        var medal: String? = null//头像角标
        var levelIcon: String? = null//等级图标
        var vip: Int = 0//0非会员  1普通会员 2 vip

    }

    /**
     * 获取该贴子发表的时间描述
     * eg : 16小时前
     *      20分钟前
     *      2017-02-21 18:00
     */
    fun getDuiaTopicTime(serverTimeInput: Long = 0, serverTimeDiffrenceInput: Long = 0): String {
        var timeDiffrence: Long = 0
        // The explicit pair is used only when both values are positive, and the second one acts as
        // the posting time. Otherwise the topic's own serverTime minus createTime is used.
        if (serverTimeInput > 0 && serverTimeDiffrenceInput > 0) {
            timeDiffrence = serverTimeInput - serverTimeDiffrenceInput
        } else {
            timeDiffrence = serverTime - createTime
        }
        Log.d("TopicPublic", "$serverTimeDiffrenceInput serverTime = $serverTime , createTime = $createTime , topicTitle = $title")
        // The comparison is strict, so a gap of exactly dayMillis falls through to the hours
        // branch.
        if (timeDiffrence > TopicListAdapter.dayMillis) {//返回 2017-02-21 18:00 类型的时间
            // Picks the same posting time that produced the gap, so the shown date matches the
            // branch choice.
            val topicDate = if (serverTimeInput > 0 && serverTimeDiffrenceInput > 0) Date(serverTimeDiffrenceInput) else Date(createTime)
            return TopicListAdapter.yyyyMMddHHmm.format(topicDate)
        } else if (timeDiffrence > TopicListAdapter.hourMillis) { // 返回距离发表多少小时的类型的时间
            // Integer division truncates. For example, a 150 minute gap gives 2 hours.
            var timeDiffrence_int = (timeDiffrence / TopicListAdapter.hourMillis).toInt()
            val topicTime = (timeDiffrence_int.toString() + ApplicationHelper.mAppContext.getString(R.string.lt_list_hours_ago))

            return topicTime
        } else { // 返回距离发表多少分钟的类型的时间

            var timeDiffrence_int = (timeDiffrence / TopicListAdapter.minuteMillis).toInt()
            // A gap under one minute, or a negative gap from skewed clocks, is shown as 1 minute
            // instead of 0 or a negative count.
            if (timeDiffrence_int <= 0) {
                timeDiffrence_int = 1
            }
            val topicTime = (timeDiffrence_int.toString() + ApplicationHelper.mAppContext.getString(R.string.lt_list_mimute_ago))

            return topicTime
        }
    }

    /**
     * 是否已经表态
     */
    val isAlreadyPraised: Boolean
        get() = isPraise == ALREADY_PRAISE

    val typeName: String?
        get() {
            var result: String? = null
            // Yields null when the subclass's type has no entry in its map.
            if (this is TopicGeneral) {
                result = TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[this.type]
            } else if (this is TopicSpecial) {
                result = TopicSpecial.typeToNameMap[this.type]
            } else {
                // Unknown subclasses fail loudly in non-release builds. Release builds only log
                // the problem and return an empty string.
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    throw IllegalArgumentException("目前只支持2种类型的帖子类型，如需新增，请在此新增else if")
                } else {
                    Log.e("TopicPublic", "getTypeName : 目前只支持2种类型的帖子类型，如需新增，请在此新增else if")
                    result = ""
                }
            }
            return result
        }

    open fun getTopicCoverUrl(): String {
        // Uses the first image as the cover and returns an empty string when imgs is null or
        // empty. Subclasses may override this.
        if (imgs != null && imgs!!.size > 0) {
            return imgs!![0]
        }
        return ""
    }

    /**
     * The shape stored in topicVote.
     */
    data class VoteData(var alreadyVoted: Int, //是否已投票
                        var userAlreadyVoted: Int,//用户是否已投票
                        var voteOptions: List<VoteOption>)

    /**
     * selected defaults to -1 when it is not supplied.
     */
    data class VoteOption(val option: String,
                          val percentage: Int,//票数百分比
                          val value: String,
                          val selected: Int = -1)

    data class VoteResult(val voteOptions: List<VoteOption>,//投票选择结果
                          val alreadyVoted: Int, //是否已投票
                          val userAlreadyVoted: Int)//用户是否已投票


    /**
     * Pairs a vote outcome with the id of the topic it belongs to.
     */
    data class VoteCallBack(val rel: Rel, val topicId: Long)
    data class Rel(val alreadyVoted: Int,//是否已投票
                   val userAlreadyVoted: Int,//用户是否已投票
                   val voteOptions: List<VoteOption>)
}
