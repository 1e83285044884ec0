/*
 * Implements TopicService by turning each topic call into an RxJava request on
 * ForumServices.forumHttpApi or, for replies that carry files, on ForumServices.sendTopicApi. Each
 * public method builds the request, runs it on Schedulers.io() and delivers results on the Android
 * main thread. It ties the stream to the passed activity's lifecycle when one is given, subscribes
 * one of the nested observer classes and returns that same Observable. The observers unwrap the
 * response for the listener: the detail, reply-list, praise and count observers pass resInfo,
 * while the no-info observers report success or failure with null. The two topic-detail observers
 * also fall back to a cached response from HttpCacheHelper when the failure is not one of two
 * server-state causes.
 */
package com.evdanix.duiba.luntan.topicdetail.model

import android.text.TextUtils
import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.b.FileUploadHelper
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 话题详情
 */
class TopicDetailModuleImpl : TopicService {
    /**
     * 话题详情 - 一般帖
     */
    override fun getTopicDetail(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicGeneralDetail>?): Observable<BaseModle<TopicGeneralDetail>> {
        // Passes a fixed 0 as the third argument. subscribeOn and observeOn move the network call
        // onto the IO pool and the callbacks onto the main thread. bindToLifecycle ends the stream
        // at the activity event that matches the one in which it was bound, so no callback arrives
        // after that event.
        val observable = ForumServices.forumHttpApi.getTopicDetailGeneral(uid, tid, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // This subscription starts the request. uid and tid go to the observer because a failed
        // load needs them to look up the cached copy of the same topic.
        observable.subscribe(TopicGeneralDetailObserver(listenner, uid, tid))
        // The returned Observable is the chain already subscribed above, and results reach the
        // caller through listenner.
        return observable
    }

    /**
     * 话题详情 - 轻论坛帖
     */
    override fun getSpecialTopicDetail(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicSpecialDetail>?): Observable<BaseModle<TopicSpecialDetail>> {
        // Same pipeline as getTopicDetail, with the same fixed 0 argument, but it calls
        // getTopicDetailSpecial. Its observer's cache fallback uses a different path.
        val observable = ForumServices.forumHttpApi.getTopicDetailSpecial(uid, tid, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // uid and tid are kept by the observer for the cache lookup on failure, as in
        // getTopicDetail.
        observable.subscribe(TopicSpecialDetailObserver(listenner, uid, tid))
        return observable
    }

    /**
     * 话题回复列表页 - 一般帖
     */
    override fun getReplyDetail(uid: Long, tid: Long, frid: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> {
        // frid and signtoken are forwarded unchanged to getTopicReplyDetailGeneral, and neither is
        // checked here.
        val observable = ForumServices.forumHttpApi.getTopicReplyDetailGeneral(uid, tid, frid, signtoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // TopicReplyGeneralObserver has no cache fallback. A failed reply-list load reaches the
        // listener with whatever resInfo the failed response carried, or null.
        observable.subscribe(TopicReplyGeneralObserver(listenner))
        return observable
    }

    /**
     * 话题回复列表页 - 轻论坛帖
     */
    override fun getReplyList(uid: Long, tid: Long, frid: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> {
        // Same as getReplyDetail, but it calls getTopicReplyDetailSpecial.
        val observable = ForumServices.forumHttpApi.getTopicReplyDetailSpecial(uid, tid, frid, signtoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // Reports the same way as the general reply observer: no logging and no cache.
        observable.subscribe(TopicReplySpecialObserver(listenner))
        return observable
    }

    /**
     * 点赞话题列表页
     */
    override fun praiseTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {
        // activity is nullable here, which is why the chain is held in a var. Lifecycle binding is
        // added only when an activity is passed.
        var observable = ForumServices.forumHttpApi.praiseTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // compose returns a new Observable, so the result must be reassigned.
        // bindUntilEvent(DESTROY) stops the stream only when the activity is destroyed, whatever
        // state it was bound in. With a null activity the request is tied to no screen and runs
        // until it finishes.
        activity?.let { observable = observable.compose(activity.bindUntilEvent<BaseModle<PraiseTopicResInfo>>(ActivityEvent.DESTROY)) }
        // PraiseTopicObserver forwards its Disposable to the listener, so the caller can cancel
        // the request itself, which matters most when no activity binding was added.
        observable.subscribe(PraiseTopicObserver(listenner))
        return observable
    }

    /**
     * 点赞话题 - 轻论坛帖
     */
    override fun cancelPraise(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {
        // Calls praiseTopicSpecial with uid and tid. The result goes through
        // PraiseTopicSpecialObserver, which reports like PraiseTopicObserver and also hands over
        // the Disposable.
        var observable = ForumServices.forumHttpApi.praiseTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Same optional DESTROY binding as praiseTopic; with a null activity the stream is
        // unbound.
        activity?.let { observable = observable.compose(activity.bindUntilEvent<BaseModle<PraiseTopicResInfo>>(ActivityEvent.DESTROY)) }
        observable.subscribe(PraiseTopicSpecialObserver(listenner))
        return observable
    }

    /**
     * 收藏帖子
     */
    override fun collectTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // The response type is BaseModleNoinfo, so CollectTopicObserver reports success with null
        // rather than a payload.
        val observable = ForumServices.forumHttpApi.collectTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // Subscribing here sends the request immediately; the listener only learns whether it
        // succeeded.
        observable.subscribe(CollectTopicObserver(listenner))
        return observable
    }

    /**
     * 收藏帖子 - 轻论坛帖
     */
    override fun cancelCollect(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Calls collectTopicSpecial; the reporting matches collectTopic.
        val observable = ForumServices.forumHttpApi.collectTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(CollectTopicSpecialObserver(listenner))
        return observable
    }

    /**
     * 取消收藏帖子
     */
    override fun reportTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Calls cancelCollectTopic for uid and tid. The DESTROY binding is applied only when
        // activity is non-null.
        var observable = ForumServices.forumHttpApi.cancelCollectTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        activity?.let { observable = observable.compose(activity.bindUntilEvent<BaseModleNoinfo>(ActivityEvent.DESTROY)) }
        // CancelCollectTopicObserver passes null on both success and failure.
        observable.subscribe(CancelCollectTopicObserver(listenner))
        return observable
    }

    /**
     * 取消收藏帖子 - 轻论坛帖
     */
    override fun deleteTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Calls cancelCollectTopicSpecial with the same optional binding as above.
        var observable = ForumServices.forumHttpApi.cancelCollectTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        activity?.let { observable = observable.compose(activity.bindUntilEvent<BaseModleNoinfo>(ActivityEvent.DESTROY)) }
        // CancelCollectTopicSpecialObserver reports with null data, like the other no-info
        // observers.
        observable.subscribe(CancelCollectTopicSpecialObserver(listenner))
        return observable
    }

    /**
     * 获取话题点赞数
     */
    override fun getShareCount(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>> {
        // Calls getShareCount. PraiseTopicCountObserver passes the Int in resInfo to the listener,
        // and a response without resInfo produces no callback at all.
        val observable = ForumServices.forumHttpApi.getShareCount(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(PraiseTopicCountObserver(listenner))
        return observable
    }

    /**
     * 话题或者回复举报
     */
    override fun setTopicStatus(uid: Long, status: Int, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // status is passed between uid and tid to reportTopicOrReply, following that call's
        // argument order. Its allowed values are not checked here.
        val observable = ForumServices.forumHttpApi.reportTopicOrReply(uid, status, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // ReportTopicOrReplyObserver passes null on both success and failure.
        observable.subscribe(ReportTopicOrReplyObserver(listenner))
        return observable
    }

    /**
     * 楼主采纳
     */
    override fun deleteReply(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Calls rewardsTopic with uid and tid and reports through RewardTopicObserver, which
        // passes null either way.
        val observable = ForumServices.forumHttpApi.rewardsTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(RewardTopicObserver(listenner))
        return observable
    }

    /**
     * 删除回复 - 一般帖
     */
    override fun banTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Passes uid and tid to deleteTopicReplyGeneral. DeleteTopicReplyGeneralObserver reports
        // only success or failure.
        val observable = ForumServices.forumHttpApi.deleteTopicReplyGeneral(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(DeleteTopicReplyGeneralObserver(listenner))
        return observable
    }

    /**
     * 删除回复 - 轻论坛帖
     */
    override fun unbanTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Passes uid and tid to deleteTopicReplySpecial, with the same lifecycle binding and
        // null-data reporting.
        val observable = ForumServices.forumHttpApi.deleteTopicReplySpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(DeleteTopicReplySpecialObserver(listenner))
        return observable
    }

    /**
     * 发表回复
     */
    override fun publishTopic(isGeneral: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sType: Int, tno: Int, stid: Long, aus: Long, imageRequestBodyFileList: ArrayList<File>, filePath: String?, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Assigned exactly once, in whichever of four branches applies: text or multipart, each
        // for general or special posts.
        val params: Observable<BaseModleNoinfo>
        // toMultipartParts turns the files into upload parts. The size of the returned list
        // decides below whether the multipart endpoint is needed.
        val fileUploadHelper = FileUploadHelper()
        val imageRequestBodyFileList1 = fileUploadHelper.toMultipartParts(imageRequestBodyFileList)
        // body stays null unless filePath is non-null. It is the single optional extra file sent
        // beside the image parts.
        var body: RequestBody? = null
        filePath?.let {
            // The MIME type from getMimeType becomes the media type. toMediaTypeOrNull yields null
            // for a string it cannot parse, and the body is then built without a content type.
            val name = fileUploadHelper.getMimeType(filePath)
            body = RequestBody.create(name.toMediaTypeOrNull(), File(filePath))
        }
        // String forms of the request fields, used only by the multipart branch; the text branch
        // passes the same values as typed arguments. content is sent under key ct and sType under
        // s.
        val data = HashMap<String, String>()
        data["uid"] = uid.toString()
        data["tid"] = tid.toString()
        data["at"] = at.toString()
        data["frid"] = frid.toString()
        data["ct"] = content
        data["s"] = sType.toString()
        data["aus"] = aus.toString()
        data["tno"] = tno.toString()
        data["stid"] = stid.toString()
        // The text path runs only when there are no image parts and no extra file. Example: an
        // empty image list with filePath null calls replyTopicGeneralWithTno when isGeneral is
        // true, or replyTopicSpecialWithTno otherwise. One image or a non-null filePath calls
        // publishReply or publishStReply instead, and only that path sends aus.
        if (imageRequestBodyFileList1.size <= 0 && body == null) {
            // 文本
            params = if (isGeneral) {
                //一般帖子回复
                ForumServices.forumHttpApi.replyTopicGeneralWithTno(uid, tid, at, frid, content, sType, tno, stid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                //轻论坛帖子回复
                ForumServices.forumHttpApi.replyTopicSpecialWithTno(uid, tid, at, frid, content, sType, tno, stid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        } else {
            //带图片
            params = if (isGeneral) {
                //一般帖子回复
                ForumServices.sendTopicApi.publishReply(data, imageRequestBodyFileList1, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                //轻论坛帖子回复
                ForumServices.sendTopicApi.publishStReply(data, imageRequestBodyFileList1, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        }
        // ReplyTopicObserver reports null on both success and failure, so the caller learns only
        // whether the reply went through.
        params.subscribe(com.evdanix.duiba.luntan.topicdetail.model.TopicDetailModuleImpl.ReplyTopicObserver(listenner))
        // The caller gets the chain already subscribed above; results still arrive through
        // listenner.
        return params
    }

    /**
     * 发表回复
     */
    override fun updateTopic(isGeneral: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sType: Int, aus: Long, imageRequestBodyFileList: ArrayList<File>, filePath: String?, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Splits the same way as publishTopic, but without tno and stid. The text path calls
        // replyTopicGeneral or replyTopicSpecial, and the multipart path calls publishReply and
        // publishStReply with a map that lacks those two keys.
        val params: Observable<BaseModleNoinfo>
        val fileUploadHelper = FileUploadHelper()
        val imageRequestBodyFileList1 = fileUploadHelper.toMultipartParts(imageRequestBodyFileList)
        var body: RequestBody? = null
        // TextUtils.isEmpty treats null and an empty path alike, so either adds no file. The !!
        // below is reached only after this check has passed.
        if (!TextUtils.isEmpty(filePath)) {
            val name = fileUploadHelper.getMimeType(filePath!!)
            body = RequestBody.create(name.toMediaTypeOrNull(), File(filePath))
        }
        // Same keys as in publishTopic except tno and stid. The map is still read only by the
        // multipart branch.
        val data = HashMap<String, String>()
        data["uid"] = uid.toString()
        data["tid"] = tid.toString()
        data["at"] = at.toString()
        data["frid"] = frid.toString()
        data["ct"] = content
        data["s"] = sType.toString()
        data["aus"] = aus.toString()
        // Example: no images and an empty filePath leave body null, so the text endpoint is used.
        // Any image part or a non-empty path switches to the multipart upload.
        if (imageRequestBodyFileList1.size <= 0 && body == null) {
            // 文本
            params = if (isGeneral) {
                //一般帖子回复
                ForumServices.forumHttpApi.replyTopicGeneral(uid, tid, at, frid, content, sType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                //轻论坛帖子回复
                ForumServices.forumHttpApi.replyTopicSpecial(uid, tid, at, frid, content, sType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        } else {
            //带图片
            params = if (isGeneral) {
                //一般帖子回复
                ForumServices.sendTopicApi.publishReply(data, imageRequestBodyFileList1, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                //轻论坛帖子回复
                ForumServices.sendTopicApi.publishStReply(data, imageRequestBodyFileList1, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        }
        // ReplyTopicWithTagObserver behaves like ReplyTopicObserver: null data on success and on
        // failure, and the same replyTopic log message.
        params.subscribe(ReplyTopicWithTagObserver(listenner))
        return params
    }

    /**
     * 话题详情——一般帖（主页接口）
     */
    class TopicGeneralDetailObserver
    (private val listenner: OnHttpResponseListenner<TopicGeneralDetail>?, private val uid: Long, private val tid: Long)
        : ApiObserver<BaseModle<TopicGeneralDetail>>(true) {
        // Nothing is kept from the subscription; ending the stream is left to the lifecycle
        // binding composed upstream.
        override fun onSubscribe(d: Disposable) {}
        // Both result callbacks only delegate to the handle methods below.
        override fun onSuccess(t: BaseModle<TopicGeneralDetail>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicGeneralDetail>?, e: Throwable) {
            handleFailure(t, e)
        }

        // Completion needs no work, because the single response was already handled in onSuccess.
        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<TopicGeneralDetail>) {
            // A success without resInfo returns early, so the listener gets neither onSuccsess nor
            // onFailure for that response.
            val topicGeneralDetail = baseModule.resInfo ?: return
            listenner?.onSuccsess(topicGeneralDetail)
        }

        fun handleFailure(baseModule: BaseModle<TopicGeneralDetail>?, e: Throwable) {
            // Logs the full stack trace through XlogApi before choosing how to report the failure.
            XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailGeneral onFailure e = " + Log.getStackTraceString(e))

            // These two causes, read from the throwable by getHttpApiFailureCause, skip the cache,
            // and the listener gets the failed response's own resInfo (null when baseModule is
            // null). Every other cause goes to the cache branch.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                //不使用缓存
                listenner?.onFailure(baseModule?.resInfo, e)
            } else {
                //请求失败，走缓存
                val url = HttpUrlUtils.getBaseUrl()+"topic/g-t-d"
                // The lookup map holds only uid and tid, and it is passed to getCacheObject
                // together with url. The fixed 0 sent with the request is not part of it.
                val data = mutableMapOf<String, Any>()
                data["uid"] = uid
                data["tid"] = tid
                // The cache is read only when there is a listener. The cast yields null when
                // nothing is cached, and the listener then gets onFailure with null data.
                // Otherwise it gets the cached detail alongside the original error e.
                if (listenner != null) {
                    val cacheModel = HttpCacheHelper.getCacheObject(url, data, object : TypeToken<BaseModle<TopicGeneralDetail>>() {}) as BaseModle<TopicGeneralDetail>?
                    listenner.onFailure(cacheModel?.resInfo, e)
                }
            }
        }
    }

    /**
     * 话题详情——轻论坛帖（主页接口）
     */
    class TopicSpecialDetailObserver
    (private val listenner: OnHttpResponseListenner<TopicSpecialDetail>?, private val uid: Long, private val tid: Long) : ApiObserver<BaseModle<TopicSpecialDetail>>() {
        // Built with ApiObserver's no-argument constructor, unlike the general-detail observer,
        // which passes true.
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModle<TopicSpecialDetail>) {
            handleSuccess(t)
        }

        // Delegates to handleFailure, which may substitute cached data.
        override fun onFailure(t: BaseModle<TopicSpecialDetail>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<TopicSpecialDetail>) {
            // A success without resInfo returns early, so the listener hears nothing for that
            // response.
            val topicSpecialDetail = baseModule.resInfo ?: return
            listenner?.onSuccsess(topicSpecialDetail)
        }

        fun handleFailure(baseModule: BaseModle<TopicSpecialDetail>?, e: Throwable) {
            // The stack trace is logged whichever branch follows.
            XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailSpecial onFailure e = " + Log.getStackTraceString(e))
            // Same two no-cache causes as the general observer. Any other failure reads the cache.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                //不要出现缓存
                listenner?.onFailure(baseModule?.resInfo, e)
            } else {
                // The cache path here is share/g-t-d, which differs from the general observer's
                // topic/g-t-d.
                val url =HttpUrlUtils.getBaseUrl()+"share/g-t-d"
                val data = mutableMapOf<String, Any>()
                data["uid"] = uid
                data["tid"] = tid
                // A null cache result still produces an onFailure callback, with null data.
                if (listenner != null) {
                    val cacheModel = HttpCacheHelper.getCacheObject(url, data, object : TypeToken<BaseModle<TopicSpecialDetail>>() {}) as BaseModle<TopicSpecialDetail>?
                    listenner.onFailure(cacheModel?.resInfo, e)
                }
            }
        }
    }

    /**
     * 话题回复列表页 - 一般帖
     */
    class TopicReplyGeneralObserver
    (private val listenner: OnHttpResponseListenner<TopicReplyDetailObject>?) : ApiObserver<BaseModle<TopicReplyDetailObject>>(true) {

        // Reply-list observers keep nothing from the subscription.
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModle<TopicReplyDetailObject>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
            // An empty resInfo ends handling silently, with no callback of either kind.
            val data = baseModule.resInfo ?: return
            listenner?.onSuccsess(data)
        }

        fun handleFailure(baseModule: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            // No logging and no cache fallback: the failure is forwarded with the response's
            // resInfo or null.
            listenner?.onFailure(baseModule?.resInfo, e)
        }
    }

    /**
     * 话题回复列表页 - 轻论坛帖
     */
    class TopicReplySpecialObserver
    (private val listenner: OnHttpResponseListenner<TopicReplyDetailObject>?) : ApiObserver<BaseModle<TopicReplyDetailObject>>(true) {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModle<TopicReplyDetailObject>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
            // Same early return as the general reply observer when resInfo is missing.
            val data = baseModule.resInfo ?: return
            listenner?.onSuccsess(data)
        }

        fun handleFailure(baseModule: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            // Forwarded as is, without logging.
            listenner?.onFailure(baseModule?.resInfo, e)
        }
    }

    /**
     * 点赞话题列表页
     *
     */
    class PraiseTopicObserver
    (private val listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?) : ApiObserver<BaseModle<PraiseTopicResInfo>>() {
        // Hands the Disposable to the listener; OnHttpResponseListenner2 carries this extra
        // callback, which the OnHttpResponseListenner observers lack.
        override fun onSubscribe(d: Disposable) {
            listenner?.onSubscribe(d)
        }

        override fun onSuccess(t: BaseModle<PraiseTopicResInfo>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
            // A praise response without resInfo produces no callback.
            val data = baseModule.resInfo ?: return
            listenner?.onSuccsess(data)
        }

        fun handleFailure(baseModule: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            // Logs before forwarding the failed response's resInfo, which may be null.
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopic onFailure e = " + Log.getStackTraceString(e))
            listenner?.onFailure(baseModule?.resInfo, e)
        }
    }

    /**
     * 点赞话题（轻论坛帖）
     */
    class PraiseTopicSpecialObserver
    (private val listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?) : ApiObserver<BaseModle<PraiseTopicResInfo>>() {
        override fun onSubscribe(d: Disposable) {
            // As in PraiseTopicObserver, the caller receives the Disposable.
            listenner?.onSubscribe(d)
        }

        override fun onSuccess(t: BaseModle<PraiseTopicResInfo>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
            // Same early return as PraiseTopicObserver when resInfo is missing.
            val data = baseModule.resInfo ?: return
            listenner?.onSuccsess(data)
        }

        fun handleFailure(baseModule: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            // Logged under the praiseTopicSpecial message.
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopicSpecial onFailure e = " + Log.getStackTraceString(e))
            listenner?.onFailure(baseModule?.resInfo, e)
        }
    }


    /**
     * 收藏帖子
     */
    class CollectTopicObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // BaseModleNoinfo carries no payload, so success is reported with null.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "collectTopic onFailure e = " + Log.getStackTraceString(e))
            // The failed response is ignored, and only the exception reaches the listener.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 收藏帖子（轻论坛帖）
     */
    class CollectTopicSpecialObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success is reported with null.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "collectTopic onFailure e = " + Log.getStackTraceString(e))
            // Logs with the collectTopic message, the same text as CollectTopicObserver, so the
            // log line alone does not tell the two apart.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 取消收藏帖子
     */
    class CancelCollectTopicObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Reports success with null data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "cancelCollectTopic onFailure e = " + Log.getStackTraceString(e))
            // Only the exception is forwarded.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 取消收藏帖子（轻论坛帖）
     */
    class CancelCollectTopicSpecialObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Reports success with null data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "cancelCollectTopicSpecial onFailure e = " + Log.getStackTraceString(e))
            // Only the exception is forwarded, after logging.
            listenner?.onFailure(null, e)
        }
    }


    /**
     * 举报
     */
    class ReportTopicOrReplyObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // A report success carries no data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "reportTopicOrReply onFailure e = " + Log.getStackTraceString(e))
            // The failed response body is dropped, and only e reaches the listener.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 点赞数目
     */
    class PraiseTopicCountObserver
    (private val listenner: OnHttpResponseListenner<Int>?) : ApiObserver<BaseModle<Int>>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModle<Int>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<Int>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModle<Int>) {
            // A missing count returns early, so the listener is not called.
            val shareCount = baseModule.resInfo ?: return
            listenner?.onSuccsess(shareCount)
        }

        fun handleFailure(baseModule: BaseModle<Int>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopic onFailure e = " + Log.getStackTraceString(e))
            // Logged under the praiseTopic message. The forwarded resInfo is the failed response's
            // Int, or null.
            listenner?.onFailure(baseModule?.resInfo, e)
        }
    }

    /**
     * 楼主采纳
     */
    class RewardTopicObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success carries no data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "louZhuAccept onFailure e = " + Log.getStackTraceString(e))
            // Only the exception is forwarded, after logging.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 删除回复（一般帖）
     */
    class DeleteTopicReplyGeneralObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success carries no data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "deleteTopicReplyGeneral onFailure e = " + Log.getStackTraceString(e))
            // Only the exception is forwarded, after logging.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 删除回复（轻论坛帖）
     */
    class DeleteTopicReplySpecialObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success carries no data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "deleteTopicReplySpecial onFailure e = " + Log.getStackTraceString(e))
            // Only the exception is forwarded, after logging.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * Observer for publishTopic. It is built with the true flag like the detail observer and
     * reports only success or failure, with null data both times.
     */
    class ReplyTopicObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>(true) {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success carries no data.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "replyTopic onFailure e = " + Log.getStackTraceString(e))
            // Logs the stack trace and forwards only the exception.
            listenner?.onFailure(null, e)
        }
    }

    /**
     * 发表回复
     */
    class ReplyTopicWithTagObserver
    (private val listenner: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>(true) {
        // Observer for updateTopic, built with the same true flag as ReplyTopicObserver.
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {}

        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // Success is reported with null.
            listenner?.onSuccsess(null)
        }

        fun handleFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "replyTopic onFailure e = " + Log.getStackTraceString(e))
            // Uses the same replyTopic log message as ReplyTopicObserver.
            listenner?.onFailure(null, e)
        }
    }


}
