/*
 * Declares nineteen forum topic list queries. Every one takes lguid and gid first, plus its own
 * paging or filter values and a nullable OnHttpResponseListenner2. Every one also returns an
 * RxJava Observable of a BaseModle wrapping a list, so both delivery paths appear in each
 * signature. The element type sorts the methods into TopicGeneral, TopicSpecial, TopicGeneralTop3
 * and TopicGeneralRelyMe lists.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable

/**
 * The topic list requests, one per list kind; TopicListApiImpl answers them.
 */
interface TopicListApi {
    /**
     * Takes only lguid and gid with no paging values, the same shape as getTop3Topics.
     */
    fun getSpecialTopicsByForum(
            lguid: Long,
            gid: Long,
            listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * The listener comes before mmid here. In getGeneralTopicsExtended the listener comes before
     * lastId. Named arguments keep these Long values from being passed into the wrong slot.
     */
    fun getGeneralTopicsPage(
            lguid: Long,
            gid: Long,
            t: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
            mmid: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes three Long ids (mid, mmid, lastId) besides lguid and gid. A swapped pair still
     * compiles, so argument order must be checked by hand.
     */
    fun getGeneralTopicsExtended(lguid: Long,
                                              gid: Long,
                                              mid: Long,
                                              len: Int,
                                              t: Int,
                                              mmid: Long,
                                              listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                              lastId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * The keyword is nullable here, while searchSpecialTopics requires a non-null topicKeyword.
     */
    fun getGeneralTopicsByKeyword(
            lguid: Long,
            t: Int,
            gid: Long,
            keyword: String?,
            idx: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Same parameter names and types as getPagedTopics, in the same order. The compiler cannot
     * catch a call made to the wrong one of the two.
     */
    fun getGeneralTopicsCount(
            lguid: Long,
            t: Int,
            gid: Long,
            cid: Long,
            idx: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getPagedTopics(
            lguid: Long,
            t: Int,
            gid: Long,
            cid: Long,
            idx: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Same signature shape as getPagedTopicsAlt, so the same risk of calling the wrong one applies
     * to this pair.
     */
    fun getGeneralTopics(
            lguid: Long,
            t: Int,
            gid: Long,
            id: Long,
            interactionTy: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getPagedTopicsAlt(
            lguid: Long,
            t: Int,
            gid: Long,
            id: Long,
            interactionTy: Int,
            len: Int,
            listener: OnHttpResponseListenner2<List<TopicGeneral>>? ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * idx is a Long here and in the next two methods, but an Int in the keyword, count, forum and
     * RelyMe queries. Converting between them is the caller's job.
     */
    fun getTopicsGeneral(lguid: Long,
                                      gid: Long,
                                      idx: Long,
                                      len: Int,
                                      listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Same parameter list as getTopicsGeneral and getPagedTopicsSimple, so only the method name
     * tells the three apart.
     */
    fun getGeneralTopicsSimple(lguid: Long,
                                            gid: Long,
                                            idx: Long,
                                            len: Int,
                                            listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getPagedTopicsSimple(lguid: Long,
                                          gid: Long,
                                          idx: Long,
                                          len: Int,
                                          listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getGeneralTopicsByForum(lguid: Long,
                                             gid: Long,
                                             mmid: Long,
                                             idx: Int,
                                             len: Int,
                                             listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * idx comes before t here, while getSpecialTopicsList puts t first. Both are numbers, so a
     * positional mix-up goes unnoticed.
     */
    fun getTopTopicsGeneral(lguid: Long,
                                         gid: Long,
                                         idx: Long,
                                         t: Int,
                                         len: Int,
                                         listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Matches getSpecialTopicsList except that this takes id where that takes idx, both as Long.
     */
    fun getSpecialTopics(lguid: Long,
                                      gid: Long,
                                      t: Int,
                                      id: Long,
                                      len: Int,
                                      listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun getSpecialTopicsList(lguid: Long,
                                          gid: Long,
                                          t: Int,
                                          idx: Long,
                                          len: Int,
                                          listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun searchSpecialTopics(lguid: Long,
                                         gid: Long,
                                         t: Int,
                                         topicKeyword: String,
                                         idx: Int,
                                         len: Int,
                                         listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun getTop3Topics(lguid: Long,
                                   gid: Long,
                                   listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * The only query whose elements are TopicGeneralRelyMe. It pages with an Int idx and len.
     */
    fun getRelyMeTopics(lguid: Long,
                                     gid: Long,
                                     idx: Int,
                                     len: Int,
                                     listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?):Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * Takes an idx but, unlike the other paged queries, no len.
     */
    fun getSpecialTopicsSimple(lguid: Long,
                                            gid: Long,
                                            idx: Int,
                                            listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>
}
