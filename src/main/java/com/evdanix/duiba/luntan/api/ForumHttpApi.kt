/*
 * Declares the forum's Retrofit service, where every method is a form-encoded POST and each @Field
 * name becomes a key in the request body. Results arrive as an RxJava Observable of BaseModle<T>,
 * BaseModleNoinfo or a raw String. ForumServices.forumHttpApi builds the instance against
 * HttpUrlUtils.getBaseUrl(), so relative paths resolve under that base and paths starting with "/"
 * resolve from the host root. The methods share no state, and list calls page with either idx/len
 * or mid/len. A companion object sits beside the endpoints and holds a set of numeric values.
 */
package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ForumHttpApi {
    /**
     * Members are accessed from Kotlin as ForumHttpApi.firstValue and so on, and from Java through
     * the named instance, e.g. ForumHttpApi.ApiConstants.getSecondValue(). No member is const, so
     * none can serve where Kotlin needs a compile-time constant, such as an annotation argument.
     */
    companion object ApiConstants {
        /**
         * 0x00 is simply the Int 0 written in hex. It is exposed through a getter, not as a
         * compile-time constant.
         */
        val firstValue = 0x00
        /**
         * The getter is public but the setter is private, so code outside the companion can read
         * this value but cannot assign it. Each read goes through the getter and returns the
         * current value, starting at 1.
         */
        var secondValue: Int = 1
            private set
        /**
         * Equal to firstValue (both are the Int 0) but a separate property, so code that compares
         * against one does not automatically track the other.
         */
        val thirdValue = 0x0
        /**
         * Starts at 1 like secondValue. The two are independent vars, so reassigning one through
         * its private setter leaves the other unchanged.
         */
        var fourthValue: Int = 1
            private set
        /**
         * Private, so only code inside the companion can read it; callers of ForumHttpApi cannot
         * see it.
         */
        private val fifthValue: Int = 0x1
        /**
         * The type Int is inferred from the hex literal, and the value starts at 2. It can be
         * reassigned only from inside the companion.
         */
        var sixthValue = 0x2
            private set
        /**
         * Starts at 3 (0x3). The setter is private in the same way as the other vars here.
         */
        var seventhValue = 0x3
            private set
        /**
         * Declared Long, so the literal 0x0 is stored as a Long. Comparing it with == against the
         * Int members here does not compile, so one side must be converted with toInt() or
         * toLong() first.
         */
        val longValue: Long = 0x0
        /**
         * Declared Int explicitly and starts at 2, the same start value as sixthValue but as a
         * separate property.
         */
        var eighthValue: Int = 0x2
            private set
    }

    /*判断用户是否需要验证手机号码*/
    @FormUrlEncoded
    @POST("duiba/g-gp")
    fun getValidationPhoneNo(@Field("gid") gid: Int):
            Observable<BaseModle<SendPicIsValidationPhoneNo>>

    /**
     * The leading "/" makes Retrofit resolve this path from the host root of the base URL,
     * ignoring any path segment in it. clearReplies and deleteTopic work the same way. The
     * argument named groupId is sent as the form field "rid". uid is an Int here, while most
     * methods in this interface take Long ids.
     */
    @FormUrlEncoded
    @POST("/api/reply/del-sms")
    fun deleteReply(@Field("uid") uid: Int, @Field("rid") groupId: Int):
            Observable<BaseModleNoinfo>

    /**
     * 标签名字
     */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getGroupLabels(@Field("gid") gid: Long):
            Observable<BaseModle<List<LabelLunTanHomeSearch>>>

    /**
     * 分享 - 根据标签ID搜索分享话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun getLunTanHomeFiltrateLabel(@Field("lguid") lguid: Long,
                            @Field("t") t: Int,
                            @Field("gid") gid: Long,
                            @Field("lid") lid: Long,
                            @Field("idx") idx: Int,
                            @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 分享 - 根据关键字搜索话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun getLunTanHomeSearchKeyWord(@Field("lguid") lguid: Long,
                              @Field("t") t: Int,
                              @Field("gid") gid: Long,
                              @Field("topic") topic: String?,
                              @Field("idx") idx: Int,
                              @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     *互相分享 - 最新分享
     */
    @FormUrlEncoded
    @POST("share/g-s-h")
    fun getMainPageTop3(@Field("lguid") lguid: Long,
                         @Field("gid") gid: Long):
            Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 互相分享 - 获取我的已经参与分享
     */
    @FormUrlEncoded
    @POST("share/g-j-st")
    fun getUserJoinHuoDong(@Field("uid") uid: Long,
                            @Field("mid") max_id: Long,
                            @Field("len") len: Int):
            Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 我收到的回复
     */
    @FormUrlEncoded
    @POST("reply/f-m-replys")
    fun getReplyThisUserGeneral(@Field("uid") uid: Long,
                       @Field("mid") max_id: Long,
                       @Field("len") len: Int,
                       @Field("appType") app: Int):
            Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * 最新热门话题
     */
    @FormUrlEncoded
    @POST("topic/g-hts")
    fun getMainPageGeneral(@Field("lguid") lguid: Long,
                     @Field("gid") gid: Long,
                     @Field("idx") idx: Int,
                     @Field("len") len: Int,
                     @Field("dtId") dtId: Long):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 分享 - 根据分享键值获取分享
     */
    @FormUrlEncoded
    @POST("share/gs-t")
    fun getSpecialTopics(@Field("lguid") lguid: Long,
                              @Field("gid") gid: Long,
                              @Field("t") t: Int,
                              @Field("mid") mid: Long,
                              @Field("len") len: Int):
            Observable<BaseModle<List<TopicSpecial>>>
    /*评论回复*/

    /**
     * 发布增加回复
     */
    @FormUrlEncoded
    @POST("reply/publish")
    fun replyTopicGeneral(@Field("uid") uid: Long,
                     @Field("tid") tid: Long,
                     @Field("at") at: Int,
                     @Field("frid") frid: Long,
                     @Field("ct") ct: String,
                     @Field("s") source: Int):
            Observable<BaseModleNoinfo>

    /**
     * 发布增加回复-增加分步id
     */
    @FormUrlEncoded
    @POST("reply/publish")
    fun replyTopicGeneralWithTno(@Field("uid") uid: Long,
                             @Field("tid") tid: Long,
                             @Field("at") at: Int,
                             @Field("frid") frid: Long,
                             @Field("ct") ct: String,
                             @Field("s") source: Int,
                             @Field("tno") tno: Int,
                             @Field("stid") stte: Long):
            Observable<BaseModleNoinfo>

    /**
     * 分享 - 搜索分享
     */
    @FormUrlEncoded
    @POST("share/search")
    fun getSpecialTopicsSearch(@Field("lguid") lguid: Long,
                           @Field("gid") gid: Long,
                           @Field("t") t: Int,
                           @Field("topic") topic: String?,
                           @Field("idx") idx: Int,
                           @Field("len") len: Int):
            Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 获取分享总共分享数量
     */
    @FormUrlEncoded
    @POST("share/ds")
    fun getSharedCount(@Field("uid") uid: Long,
                       @Field("tid") tid: Long,
                       @Field("gid") gid: Long):
            Observable<BaseModle<Int>>

    /**
     * 考点同学圈 - 获取问答
     */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun getQiuZhu(@Field("lguid") lguid: Long,
                          @Field("gid") gid: Long,
                          @Field("mid") mid: Long,
                          @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 考点同学圈 - 获取问答
     */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun getQiuZhuFixed(@Field("lguid") lguid: Long,
                                @Field("gid") gid: Long,
                                @Field("mid") mid: Long,
                                @Field("len") len: Int,
                                @Field("s") s: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 根据分享键值获取社区话题
     */
    @FormUrlEncoded
    @POST("topic/g-t-list")
    fun getLunTanHomeMain(@Field("lguid") lguid: Long,
                     @Field("gid") gid: Long,
                     @Field("mid") mid: Long,
                     @Field("len") len: Int,
                     @Field("t") t: Int,
                     @Field("mmid") mmid: Long,
                     @Field("dtId") dtId: Long):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 课堂的回复-评论列表
     */
    @FormUrlEncoded
    @POST("reply/g-r-d")
    fun getTopicReplyDetailGeneral(@Field("rid") rid: Long,
                       @Field("tid") tid: Long,
                       @Field("uid") uid: Long,
                       @Field("signtoken") signtoken: String):
            Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * 删除所有收到的回复
     */
    @FormUrlEncoded
    @POST("/api/reply/del-all-sms")
    fun clearReplies(@Field("uid") uid: Int):
            Observable<BaseModleNoinfo>

    /**
     * 分享  - 获取当前分组的全部标签
     */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getFiltrateLabel(@Field("gid") gid: Long):
            Observable<String>

    /**
     * 分享 - 根据event_id搜索话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun getLunTanHomeFiltrateExample(@Field("lguid") lguid: Long,
                            @Field("t") t: Int,
                            @Field("gid") gid: Long,
                            @Field("eid") eid: Long,
                            @Field("idx") idx: Int,
                            @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>
    /*热度最高的话题 ，返回字符串类型*/

    /**
     *互诉 - 热点话题
     */
    @FormUrlEncoded
    @POST("share/g-s-h")
    fun getTopThree(@Field("lguid") lguid: Long,
                           @Field("gid") gid: Long):
            Observable<String>

    /**
     * 话题详情
     */
    @FormUrlEncoded
    @POST("topic/g-t-d")
    fun getTopicDetailGeneral(@Field("uid") uid: Long,
                       @Field("tid") tid: Long,
                       @Field("addView") addView: Int):
            Observable<BaseModle<TopicGeneralDetail>>

    /*-分享 - 获取话题 我收藏的话题*/
    @FormUrlEncoded
    @POST("share/c-ts")
    fun getThisUserCollectSpecial(@Field("uid") uid: Long,
                                 @Field("lguid") lguid: Long,
                                 @Field("t") type: Int,
                                 @Field("mid") mid: Long,
                                 @Field("len") len: Int):
            Observable<BaseModle<List<TopicSpecial>>>

    /*分享回复发表回复*/
    /**
     * 分享-发布评论回复
     */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun replyTopicSpecial(@Field("uid") uid: Long,
                           @Field("tid") tid: Long,
                           @Field("at") at: Int,
                           @Field("frid") frid: Long,
                           @Field("ct") content: String,
                           @Field("s") source: Int):
            Observable<BaseModleNoinfo>

    /**
     * 分享-发布评论回复（带step和sttid参数）
     */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun replyTopicSpecialWithTno(@Field("uid") uid: Long,
                                   @Field("tid") tid: Long,
                                   @Field("at") at: Int,
                                   @Field("frid") frid: Long,
                                   @Field("ct") content: String,
                                   @Field("s") source: Int,
                                   @Field("tno") step: Int,
                                   @Field("stid") sttid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 分享-回复详情
     */
    @FormUrlEncoded
    @POST("st-reply/g-r-d")
    fun getTopicReplyDetailSpecial(@Field("rid") rid: Long,
                             @Field("tid") tid: Long,
                             @Field("uid") uid: Long,
                             @Field("signtoken") signtoken: String):
            Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * 当前分组评论专题
     */
    @FormUrlEncoded
    @POST("topic/g-c-list")
    fun getShaiZheng(@Field("lguid") lguid: Long,
                         @Field("gid") gid: Long,
                         @Field("mid") mid: Long,
                         @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 考点 获取我的话题
     */
    @FormUrlEncoded
    @POST("topic/m-ts")
    fun getThisUserSendTopicRecord(@Field("uid") uid: Long,
                    @Field("lguid") lguid: Long,
                    @Field("mid") mid: Long,
                    @Field("len") len: Int,
                    @Field("appType") apptype: Int):
            Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 获取当前保银积分
     * getUser
     */
    @FormUrlEncoded
    @POST("user/g-u")
    fun getUserIntegral(@Field("uid") uid: Long):
            Observable<BaseModle<UserIntegral>>

    /**
     * 获取互相分享话题的详情
     */
    @FormUrlEncoded
    @POST("share/g-t-d")
    fun getTopicDetailSpecial(@Field("uid") uid: Long,
                             @Field("tid") tid: Long,
                             @Field("addView") addView: Int):
            Observable<BaseModle<TopicSpecialDetail>>

    /**
     * 考点,分享  根据分类ID来获取话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun getLunTanHomeFiltrateCategory(@Field("lguid") lguid: Long,
                               @Field("t") t: Int,
                               @Field("gid") gid: Long,
                               @Field("cid") cid: Long,
                               @Field("idx") idx: Int,
                               @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取当前分组置顶行数的专题
     */
    @FormUrlEncoded
    @POST("topic/top-list")
    fun getTopTop3(@Field("lguid") lguid: Long,
                     @Field("gid") gid: Long):
            Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     *考点  根据当前用户的ID，来获取收藏的话题列表
     */
    @FormUrlEncoded
    @POST("topic/c-ts")
    fun getThisUserCollectGeneral(@Field("uid") uid: Long,
                           @Field("lguid") lguid: Long,
                           @Field("mid") mid: Long,
                           @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取当前分组话题分类
     */
    @FormUrlEncoded
    @POST("cate/g-cates")
    fun getTopicCategories(@Field("gid") gid: Long):
            Observable<BaseModle<List<TopicCates>>>

    /**
     * 考点和分享 根据状态ID来获取话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun getLunTanHomeFiltrateSpecial(@Field("lguid") lguid: Long,
                             @Field("t") t: Int,
                             @Field("gid") gid: Long,
                             @Field("st") st: Long,
                             @Field("idx") idx: Int,
                             @Field("len") len: Int):
            Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 删除 考点 动态 用
     */
    @FormUrlEncoded
    @POST("/api/topic/delete")
    fun deleteTopic(@Field("uid") uid: Long,
                    @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 互相分享 -更新分享听的数量
     */
    @FormUrlEncoded
    @POST("share/update-listen")
    fun markLessonListened(@Field("id") id: Long):
            Observable<BaseModle<Int>>

    /**
     *考试点 话题点赞
     */
    @FormUrlEncoded
    @POST("topic/praise")
    fun praiseTopic(@Field("uid") uid: Long,
                    @Field("tid") tid: Long):
            Observable<BaseModle<PraiseTopicResInfo>>

    /**
     *分享 话题点赞
     */
    @FormUrlEncoded
    @POST("share/praise")
    fun praiseTopicSpecial(@Field("uid") uid: Long,
                          @Field("tid") tid: Long):
            Observable<BaseModle<PraiseTopicResInfo>>


    /**
     *考试点 话题收藏
     */
    @FormUrlEncoded
    @POST("topic/collect")
    fun collectTopic(@Field("uid") uid: Long,
                     @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>

    /**
     *分享 话题收藏
     */
    @FormUrlEncoded
    @POST("share/collect")
    fun collectTopicSpecial(@Field("uid") uid: Long,
                           @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>

    /**
     *考试点 话题取消收藏
     */
    @FormUrlEncoded
    @POST("topic/cancel-collect")
    fun cancelCollectTopic(@Field("uid") uid: Long,
                           @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 分享 话题取消收藏
     */
    @FormUrlEncoded
    @POST("share/cancel-collect")
    fun cancelCollectTopicSpecial(@Field("uid") uid: Long,
                                 @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>


    /**
     * 获取互相分享话题的艾特数量
     */
    @FormUrlEncoded
    @POST("share/j-at")
    fun getShareCount(@Field("uid") uid: Long,
                         @Field("tid") tid: Long):
            Observable<BaseModle<Int>>

    /**
     *将未读回复设为已读
     */
    @FormUrlEncoded
    @POST("reply/red")
    fun rewardsTopic(@Field("uid") uid: Long,
                 @Field("rid") rid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 删除收到的回复
     */
    @FormUrlEncoded
    @POST("reply/delete")
    fun deleteTopicReplyGeneral(@Field("uid") uid: Long,
                    @Field("rid") rid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 分享 删除收到的回复
     */
    @FormUrlEncoded
    @POST("st-reply/delete")
    fun deleteTopicReplySpecial(@Field("uid") uid: Long,
                          @Field("rid") rid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 举报 考点话题
     */
    @FormUrlEncoded
    @POST("user/complain")
    fun reportTopicOrReply(@Field("uid") uid: Long,
                      @Field("t") type: Int,
                      @Field("tid") tid: Long):
            Observable<BaseModleNoinfo>

    /**
     * 好物 列表
     */
    @FormUrlEncoded
    @POST("goods/g-list")
    fun getGoodsList(@Field("uid") uid: Long,
                     @Field("t") type: Int,
                     @Field("mid") mid: Long,
                     @Field("len") len: Int):
            Observable<BaseModle<List<GoodsDetail>>>

    /*送礼物打赏话题*/
    @FormUrlEncoded
    @POST("goods/reward")
    fun rewardsTopic(@Field("uid") uid: Long,
                     @Field("tid") tid: Long,
                     @Field("gid") gid: Long):
            Observable<BaseModle<Int>>
}
