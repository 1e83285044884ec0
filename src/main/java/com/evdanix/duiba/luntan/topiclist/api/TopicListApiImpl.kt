/*
 * Implements the forum topic-list API by sending each request through ForumServices and routing
 * its result to a caller's listener. Every overriding method follows the same steps. It takes an
 * Observable from forumHttpApi, runs it on the io scheduler and delivers on the Android main
 * thread. It then wraps the listener and the query arguments in an endpoint-specific observer,
 * subscribes that observer, and returns the same Observable. The subscribe call is what starts the
 * work, so the request is already running when the method returns. One extra method uses
 * textAreaHttpApi and takes a raw Observer instead.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no fields, so every call builds a new chain and a new observer, and calls share no state.
 */
class TopicListApiImpl : TopicListApi {

    /**
     * 获取主页置顶帖3条信息.
     */
    override fun getSpecialTopicsByForum(
        lguid: Long,
        gid: Long,
        listener: OnHttpResponseListenner2<List<TopicSpecial>>?)
    : Observable<BaseModle<List<TopicSpecial>>> {
        // subscribeOn puts the network work on the io pool. observeOn moves every observer
        // callback, and so every listener call, onto the main thread, where UI code can use the
        // result directly.
        val request: Observable<BaseModle<List<TopicSpecial>>> = ForumServices.forumHttpApi
                .getMainPageTop3(lguid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The trailing false matches the showProgress parameter of the observers shown, and every
        // call in this class passes false.
        val apiObserver = MainPageTop3Observer(listener, lguid, gid, false)
        // This subscription starts the request, and the observer, not the caller, receives its
        // callbacks.
        request.subscribe(apiObserver)
        // The returned value is the chain just subscribed, not a Disposable. A caller that
        // subscribes to it as well adds a second subscriber and does not get this subscription's
        // result.
        return request
    }

    /**
     * 主页获取一般贴子信息
     */
    override fun getGeneralTopicsPage(
        lguid: Long,
        gid: Long,
        t: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
        mmid: Long)
    : Observable<BaseModle<List<TopicGeneral>>> {
        // Same io-to-main-thread chain as above, with t, len and mmid passed straight into
        // getMainPageGeneral.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getMainPageGeneral(lguid, gid, t, len, mmid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = MainPageGeneralObserver(listener, lguid, gid, t, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-全部-帖子块.
     * 失败时从缓存中取数据.
     */
    override fun getGeneralTopicsExtended(lguid: Long,
                                          gid: Long,
                                          mid: Long,
                                          len: Int,
                                          t: Int,
                                          mmid: Long,
                                          listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                          lastId: Long): Observable<BaseModle<List<TopicGeneral>>> {
        // lastId is the last server argument here and is not handed to the observer below.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeMain(lguid, gid, mid, len, t, mmid, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // LunTanHomeObserver gets every query value except lastId. On failures other than NO_INFO
        // or WRONGSTATE it answers from the cache entry keyed by the topic/g-t-list url and these
        // six values.
        val apiObserver = LunTanHomeObserver(listener, lguid, gid, mid, len, t, mmid, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-按关键字搜索帖子.
     */
    override fun getGeneralTopicsByKeyword(
        lguid: Long,
        t: Int,
        gid: Long,
        keyword: String?,
        idx: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>>  {
        // keyword is nullable and is passed unchanged to both the request and the observer.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeSearchKeyWord(lguid, t, gid, keyword, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = SearchKeyWordObserver(listener, lguid, t, gid, keyword, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-帖子筛选.
     */
    override fun getGeneralTopicsCount(
        lguid: Long,
        t: Int,
        gid: Long,
        cid: Long,
        idx: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // Despite the method name, this calls getLunTanHomeFiltrateExample with cid, idx and len,
        // and its result is a TopicGeneral list, not a count.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeFiltrateExample(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // FiltrateExampleObserver receives the same seven values as the request, in the same
        // order.
        val apiObserver = FiltrateExampleObserver(listener, lguid, t, gid, cid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-按分类筛选帖子.
     * 失败时从缓存中取数据.
     */
    override fun getPagedTopics(
        lguid: Long,
        t: Int,
        gid: Long,
        cid: Long,
        idx: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // The argument order lguid, t, gid, cid, idx, len here must stay aligned with the observer
        // below, because the observer rebuilds its cache key from those values.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeFiltrateCategory(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // On failures other than NO_INFO or WRONGSTATE, FiltrateCategoryObserver reads the cached
        // topic/search response for exactly these six values and passes it to the listener's
        // onFailure.
        val apiObserver = FiltrateCategoryObserver(listener, lguid, t, gid, cid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-按标签筛选帖子.
     */
    override fun getGeneralTopics(
        lguid: Long,
        t: Int,
        gid: Long,
        id: Long,
        interactionTy: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // id and interactionTy are sent unchanged to the label-filter endpoint and also given to
        // its observer.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeFiltrateLabel(lguid, t, gid, id, interactionTy, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = FiltrateLabelObserver(listener, lguid, t, gid, id, interactionTy, len, false)
        request.subscribe(apiObserver)
        return request
    }


    /**
     * 首页-帖子筛选.
     */
    override fun getPagedTopicsAlt(
        lguid: Long,
        t: Int,
        gid: Long,
        id: Long,
        interactionTy: Int,
        len: Int,
        listener: OnHttpResponseListenner2<List<TopicGeneral>>? )
            : Observable<BaseModle<List<TopicGeneral>>> {
        // Same parameter list as getGeneralTopics, but the request goes to
        // getLunTanHomeFiltrateSpecial and is handled by FiltrateSpecialTopicObserver.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getLunTanHomeFiltrateSpecial(lguid, t, gid, id, interactionTy, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = FiltrateSpecialTopicObserver(listener, lguid, t, gid, id, interactionTy, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     *首页 -分组版块-求助贴.
     */
    override fun getTopicsGeneral(lguid: Long,
                                  gid: Long,
                                  idx: Long,
                                  len: Int,
                                  listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // idx is a Long in this method, while the keyword and filter methods above take an Int
        // idx.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getQiuZhu(lguid, gid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = QiuZhuObserver(listener, lguid, gid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-分组版块-晒证帖 **/
    override fun getGeneralTopicsSimple(lguid: Long,
                                        gid: Long,
                                        idx: Long,
                                        len: Int,
                                        listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // The only request here with an inferred type. Because it is returned as is, it must match
        // the declared return type.
        val request = ForumServices.forumHttpApi
                .getShaiZheng(lguid, gid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val apiObserver = ShaiZhengObserver(listener, lguid, gid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 收藏的帖子.
     */
    override fun getPagedTopicsSimple(lguid: Long,
                                      gid: Long,
                                      idx: Long,
                                      len: Int,
                                      listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // Calls getThisUserCollectGeneral with lguid, gid, idx and len, in that order.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getThisUserCollectGeneral(lguid, gid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // TopicGeneralCollectObserver is given the same four query values as the request.
        val apiObserver = TopicGeneralCollectObserver(listener, lguid, gid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页-分组版块-求助贴. */
    override fun getGeneralTopicsByForum(lguid: Long,
                                         gid: Long,
                                         mmid: Long,
                                         idx: Int,
                                         len: Int,
                                         listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        // Shares its Kdoc with getTopicsGeneral but calls getQiuZhuFixed, which adds mmid and
        // takes idx as an Int.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getQiuZhuFixed(lguid, gid, mmid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // QiuZhuFixedObserver receives all five query values plus the listener.
        val apiObserver = QiuZhuFixedObserver(listener, lguid, gid, mmid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 获取用户发帖记录 **/
    override fun getTopTopicsGeneral(lguid: Long,
                                     gid: Long,
                                     idx: Long,
                                     t: Int,
                                     len: Int,
                                     listener: OnHttpResponseListenner2<List<TopicGeneral>>?)
            : Observable<BaseModle<List<TopicGeneral>>> {
        // The server call takes idx before t, while the method parameters list them as idx, t,
        // len.
        val request : Observable<BaseModle<List<TopicGeneral>>> = ForumServices.forumHttpApi
                .getThisUserSendTopicRecord(lguid, gid,idx, t, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // This observer is built without lguid and receives gid, idx, t and len.
        val apiObserver = TopicGeneralSendRecordObserver(listener, gid, idx, t, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 获取活动帖列表 **/
    override fun getSpecialTopics(lguid: Long,
                                  gid: Long,
                                  t: Int,
                                  id: Long,
                                  len: Int,
                                  listener: OnHttpResponseListenner2<List<TopicSpecial>>?)
            : Observable<BaseModle<List<TopicSpecial>>>{
        // The result element type switches to TopicSpecial, so the listener must be typed for
        // TopicSpecial as well.
        val request : Observable<BaseModle<List<TopicSpecial>>> = ForumServices.forumHttpApi
                .getSpecialTopics(lguid, gid, t, id, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // TopicSpecialObserver receives all five query values in request order.
        val apiObserver = TopicSpecialObserver(listener, lguid, gid, t, id, len, false)
        request.subscribe(apiObserver)
        return request
    }


    /**
     * 收藏的活动帖.
     */
    override fun getSpecialTopicsList(lguid: Long,
                                      gid: Long,
                                      t: Int,
                                      idx: Long,
                                      len: Int,
                                      listener: OnHttpResponseListenner2<List<TopicSpecial>>?)
            : Observable<BaseModle<List<TopicSpecial>>> {
        // Calls getThisUserCollectSpecial with t placed before idx.
        val request : Observable<BaseModle<List<TopicSpecial>>> = ForumServices.forumHttpApi
                .getThisUserCollectSpecial(lguid, gid, t, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // TopicSpecialCollectObserver receives the same five values as the request.
        val apiObserver = TopicSpecialCollectObserver(listener, lguid, gid, t, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 在活动里搜索内容.
     */
    override fun searchSpecialTopics(lguid: Long,
                                     gid: Long,
                                     t: Int,
                                     topicKeyword: String,
                                     idx: Int,
                                     len: Int,
                                     listener: OnHttpResponseListenner2<List<TopicSpecial>>?)
            : Observable<BaseModle<List<TopicSpecial>>> {
        // topicKeyword is non-null here, unlike the nullable keyword in getGeneralTopicsByKeyword.
        val request : Observable<BaseModle<List<TopicSpecial>>> = ForumServices.forumHttpApi
                .getSpecialTopicsSearch(lguid, gid, t, topicKeyword, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // t is sent to the server but is not passed to TopicSpecialSearchObserver, which gets
        // lguid, gid, the keyword, idx and len.
        val apiObserver = TopicSpecialSearchObserver(listener, lguid, gid, topicKeyword, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 首页 –置顶帖
     */
    override fun getTop3Topics(lguid: Long,
                               gid: Long,
                               listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?)
            : Observable<BaseModle<List<TopicGeneralTop3>>> {
        // The result is a TopicGeneralTop3 list, a different element type from the TopicSpecial
        // list fetched by getSpecialTopicsByForum.
        val request : Observable<BaseModle<List<TopicGeneralTop3>>> = ForumServices.forumHttpApi
                .getTopTop3(lguid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // TopicTop3Observer receives only lguid and gid, matching the two request arguments.
        val apiObserver = TopicTop3Observer(listener, lguid, gid, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 回复我的帖子信息
     */
    override fun getRelyMeTopics(lguid: Long,
                                 gid: Long,
                                 idx: Int,
                                 len: Int,
                                 listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?)
            :Observable<BaseModle<List<TopicGeneralRelyMe>>> {
        // The result element type is TopicGeneralRelyMe, and the listener parameter is typed to
        // match.
        val request : Observable<BaseModle<List<TopicGeneralRelyMe>>> = ForumServices.forumHttpApi
                .getReplyThisUserGeneral(lguid, gid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // RplyThisUserGeneralObserver receives lguid, gid, idx and len, the same values as the
        // request.
        val apiObserver = RplyThisUserGeneralObserver(listener, lguid, gid, idx, len, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * 得到用户参加的活动列表 **/
    override fun getSpecialTopicsSimple(lguid: Long,
                                        gid: Long,
                                        idx: Int,
                                        listener: OnHttpResponseListenner2<List<TopicSpecial>>?)
            : Observable<BaseModle<List<TopicSpecial>>> {
        // This request takes only lguid, gid and idx, and sends no length value.
        val request : Observable<BaseModle<List<TopicSpecial>>> = ForumServices.forumHttpApi
                .getUserJoinHuoDong(lguid,gid,idx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // TopicSpecialObserver2 is given the same three query values.
        val apiObserver = TopicSpecialObserver2(listener, lguid, gid, idx, false)
        request.subscribe(apiObserver)
        return request
    }

    /**
     * Not an override, so it is not part of TopicListApi. It uses textAreaHttpApi, returns
     * nothing, and subscribes the caller's own Observer, which then owns disposal and error
     * handling.
     */
    fun getTextbookAreaInfo(userId: Long, areaId: Int, subjectId: Int, subscriber: Observer<BaseModle<TextbookAreaInfo>>) {
        // Because of observeOn the subscriber's callbacks arrive on the main thread. No listener
        // wrapping or cache fallback is applied, so the raw BaseModle reaches the subscriber.
        ForumServices.textAreaHttpApi.getTextbookAreaInfo(userId, areaId, subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)

    }
}
