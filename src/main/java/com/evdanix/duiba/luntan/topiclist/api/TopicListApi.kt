package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable

/**
 * Every request both takes an OnHttpResponseListenner2 and returns an Observable of BaseModle
 * wrapping the same list type. Parameter order is not consistent across methods. Some methods
 * start with userId and others with forumId. classId comes before pageIndex in some and after it
 * in others. In getGeneralTopicsByForum and getGeneralTopicsExtended the listener sits before
 * extraTime instead of last. userId, forumId, classId, extraId and extraTime are all Long, and
 * pageIndex, pageSize and sort are all Int. Swapping two of them by position therefore still
 * compiles and silently sends the wrong values. Named arguments avoid this. The two
 * getTopicsGeneral overloads differ only in whether pageSize is passed. Check each signature
 * before copying a call from one method to another.
 */
interface TopicListApi {
    /**
     * 主题列表
     */
    fun getTopicsGeneral(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 主题列表
     */
    fun getTopicsGeneral(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 置顶的话题
     */
    fun getTop3Topics(
        userId: Long,
        forumId: Long,
        listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>
    ): Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * 主题列表
     */
    fun getGeneralTopics(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 置顶的主题
     */
    fun getGeneralTopicsByForum(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>,
        extraTime: Long
    ): Observable<BaseModle<List<TopicGeneral>>>
    /**
     * 精华帖子
     */
    fun getGeneralTopicsExtended(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        pageSize: Int,
        extraId: Long,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>,
        extraTime: Long
    ): Observable<BaseModle<List<TopicGeneral>>>
    /**
     * 主题列表
     */
    fun getGeneralTopicsMe(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>
    ): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * 专题列表
     */
    fun getSpecialTopics(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        classId: Long,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>
    ): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 专题资讯
     */
    fun getSpecialTopicsByForum(
        userId: Long,
        forumId: Long,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>
    ): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 搜索话题
     */
    fun getTopicsGeneralSearch(
        forumId: Long,
        pageIndex: Int,
        userId: Long,
        keyword: String,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 搜索专题
     */
    fun getTopicsSpecialSearch(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        keyword: String,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>
    ): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 主题列表接口（论坛）
     */
    fun getTopicsGeneralCount(
        forumId: Long,
        pageIndex: Int,
        userId: Long,
        classId: Long,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 专题列表接口（论坛）
     * @param userId 用户id
     * @param forumId 论坛id
     * @param pageIndex 当前页
     * @param listener 请求回调
     */
    fun getSpecialTopicsList(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        classId: Long,
        pageSize: Int,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>
    ): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 置顶
     */
    fun getTopicsGeneralTopic(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 主题列表
     */
    fun getTopicsGeneralPage(
        forumId: Long,
        pageIndex: Int,
        userId: Long,
        classId: Long,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 主题列表
     */
    fun getTopicsGeneralPageAlt(
        forumId: Long,
        pageIndex: Int,
        userId: Long,
        classId: Long,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 主题列表
     */
    fun getTopicsGeneralList(
        forumId: Long,
        pageIndex: Int,
        userId: Long,
        classId: Long,
        pageSize: Int,
        sort: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 专题列表
     */
    fun getSpecialTopicsPage(
        userId: Long,
        forumId: Long,
        pageIndex: Int,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>
    ): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 主题列表
     */
    fun getTopicsGeneralByClass(
        userId: Long,
        forumId: Long,
        classId: Long,
        pageIndex: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>
    ): Observable<BaseModle<List<TopicGeneral>>>
}
