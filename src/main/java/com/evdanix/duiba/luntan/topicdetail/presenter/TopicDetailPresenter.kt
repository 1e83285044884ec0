/*
 * Presenter for a forum topic detail screen: it reads the topic id, type name, activity and
 * context from a TopicDetailView, sends requests through a TopicService created in init, and
 * answers back on that view. Detail loads go through nested callback classes that copy a special
 * or general detail into one TopicDetailAllContent and hand it to the caller's
 * OnCompleteListenner. Praise, collect and join actions first check the network and then detach
 * the tapped view's click listener. Every success or failure callback for those actions reattaches
 * a throttled click before it returns. Share recording calls ForumServices directly and only
 * writes a log line.
 */
package com.evdanix.duiba.luntan.topicdetail.presenter

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.model.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.model.TopicService
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Holds no state of its own beyond the view and the model, so every action reads the topic id and
 * type afresh from the view at call time.
 */
class TopicDetailPresenter(iTopicDetailActivityView: TopicDetailView) {

    /**
     * Public so callers can reach the same view; every request below pulls its topic id, activity
     * and context from it.
     */
    val view: TopicDetailView = iTopicDetailActivityView
    private var model: TopicService? = null

    /**
     * The model is set here and never reassigned in this class, so each model?. call below always
     * runs.
     */
    init {
        model = TopicDetailModuleImpl()
    }

    /**
     * Requests the special topic detail for the current user and topic; the result reaches
     * listenner only through SpecialDetailCallback.
     */
    fun loadSpecialDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        this.model?.getSpecialTopicDetail(UserHelper.USERID.toLong(), this.view.getTopicId(), this.view.getActivity(), SpecialDetailCallback(listenner))
    }

    /**
     * Maps a TopicSpecialDetail response into TopicDetailAllContent; on failure the listener is
     * never called.
     */
    class SpecialDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicSpecialDetail> {
        override fun onSuccsess(data: TopicSpecialDetail?) = toContent(data)

        override fun onFailure(data: TopicSpecialDetail?, throwable: Throwable) {
            onError(data,throwable)
        }

        /**
         * 拼装活动详情的内容
         */
        private fun toContent(detail: TopicSpecialDetail?) {
            // Fields are converted with Kotlin's Any?.toString(), so a missing value becomes the
            // text "null" rather than null; for example a null upNum gives upNum = "null".
            val content = TopicDetailAllContent()
            content.topicCreator = detail?.creator.toString()
            content.isJoin = detail?.isJoin.toString()
            content.upNum = detail?.upNum.toString()
            // From this line on detail must be non-null; a null response throws here before the
            // listener is reached.
            content.activityStatus = detail!!.activityStatus
            content.isPraise = detail.isPraise.toString()
            content.isCollect = detail.isCollect.toString()
            content.title = detail.title.toString()
            content.replyNum = detail.replyNum.toString()
            content.viewNum = detail.viewNum.toString()
            content.replyStatus = detail.replyStatus.toString()
            content.topicContent = detail.content.toString()

            // Called only after all eleven fields are filled, so the listener always sees a
            // complete object.
            listenner?.onComplete(content)
        }

        /**
         * Failure is swallowed: no listener call, no log, so a caller waiting on onComplete gets
         * nothing.
         */
        private fun onError(detail: TopicSpecialDetail?, throwable: Throwable) {}

    }

    /**
     * Same request as loadTopicDetail's general branch, but wired to GeneralDetailCallback, which
     * reports failures as null.
     */
    fun loadGeneralDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        this.model?.getTopicDetail(UserHelper.USERID.toLong(), this.view.getTopicId(), this.view.getActivity(), GeneralDetailCallback(listenner))
    }

    /**
     * General detail mapping used by loadGeneralDetail; unlike the special mapping it tolerates a
     * null detail by turning each field into "null".
     */
    class GeneralDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicGeneralDetail> {
        override fun onSuccsess(data: TopicGeneralDetail?) = toContent(data)

        override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            reportFailure(data,throwable)
        }
        /**
         * Does not set viewNum or activityStatus or isJoin, so those keep whatever
         * TopicDetailAllContent starts with.
         */
        private  fun toContent(detail: TopicGeneralDetail?){
            val content = TopicDetailAllContent()
            content.topicCreator = detail?.creator.toString()
            content.upNum = detail?.upNum.toString()
            content.isPraise = detail?.isPraise.toString()
            content.isCollect = detail?.isCollect.toString()
            content.title = detail?.title.toString()
            content.replyNum = detail?.replyNum.toString()
            // replyStatus is fixed to "1" here regardless of the server's replyStatus, unlike
            // GeneralDetailWithViewCallback, which copies it.
            content.replyStatus = "1"
            content.topicContent = detail?.content.toString()
            // The null check and the safe call both skip onComplete when no listener was passed.
            if (listenner!=null){
                listenner?.onComplete(content)
            }
        }

        /**
         * Failures reach the caller as onComplete(null), so listeners of loadGeneralDetail must
         * handle a null content.
         */
        private fun reportFailure(detail: TopicGeneralDetail?, throwable: Throwable) {
            listenner?.onComplete(null)
        }

    }
    /**
     * Picks the request from the view's own classification of the topic type name: special topics
     * reuse loadSpecialDetail, all others use the general endpoint with
     * GeneralDetailWithViewCallback.
     */
    fun loadTopicDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        if (view.isSpecialTopic(view.getTopicTypeName())){
            loadSpecialDetail(listenner)
        } else {
            // Same endpoint as loadGeneralDetail, but its callback also copies viewNum and the
            // real replyStatus, and it drops failures silently.
            this.model?.getTopicDetail(UserHelper.USERID.toLong(), this.view.getTopicId(), this.view.getActivity(), GeneralDetailWithViewCallback(listenner))
        }
    }

    /**
     * General detail mapping used by loadTopicDetail; a null detail still yields content whose
     * fields are all "null".
     */
    class GeneralDetailWithViewCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicGeneralDetail> {
        override fun onSuccsess(data: TopicGeneralDetail?) = toContent(data)

        override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            ignoreFailure(data,throwable)
        }
        private  fun toContent(detail: TopicGeneralDetail?){
            val content = TopicDetailAllContent()
            content.topicCreator = detail?.creator.toString()
            content.upNum = detail?.upNum.toString()
            content.isPraise = detail?.isPraise.toString()
            content.isCollect = detail?.isCollect.toString()
            content.title = detail?.title.toString()
            content.replyNum = detail?.replyNum.toString()
            // These two fields are what distinguish this mapping from GeneralDetailCallback:
            // viewNum is copied and replyStatus comes from the server instead of "1".
            content.viewNum = detail?.viewNum.toString()
            content.replyStatus = detail?.replyStatus.toString()
            content.topicContent = detail?.content.toString()
            listenner?.onComplete(content)
        }

        /**
         * Empty on purpose in effect: a failed load calls no listener, so the screen keeps its
         * previous state.
         */
        private fun ignoreFailure(detail: TopicGeneralDetail?, throwable: Throwable) {

        }
    }


    /**
     * 点赞
     */
    fun praiseTopic(praised: Boolean, currentUpNum: Int) {
        // An already-praised topic only shows a toast and sends no request.
        if (praised) {
            view.showToast(view.getContext().getString(com.evdanix.duiba.luntan.R.string.lt_list_click_zan_already_zan))
        } else {
            // Offline skips the request without touching the click listener, so nothing has to be
            // restored. When online, the content layout's listener is cleared before the request
            // so repeated taps cannot send a second praise while one is pending.
            if (NetworkUtils2.isNetworkAvailable(view.getContext())) {
                //点赞逻辑网络请求处理
                view.getContentLayout().setOnClickListener(null)
                if (view.isSpecialTopic(view.getTopicTypeName())){
                    // Special topics call the model's cancelPraise, other topics call praiseTopic;
                    // both callbacks update the view the same way.
                    this.model?.cancelPraise(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onSubscribe(disposable: Disposable) {

                        }

                        override fun onSuccsess(data: PraiseTopicResInfo?) {
                            praiseSuccess(data)

                        }

                        private fun praiseSuccess(data: PraiseTopicResInfo?) {
                            Log.e("TopicDetailPrecenter", "praiseTopicSpecial onSuccsess " + "新点赞数 = " + data?.upNum)
                            // Elvis binds looser than plus, so a missing upNum falls back to
                            // currentUpNum + 1; with currentUpNum 5 and no upNum in the response
                            // num is 6.
                            val num = data?.upNum ?: currentUpNum + 1
                            view.onPraiseSuccess(num)
                            view.setPraiseState(true, num)
                            view.showToast(view.getContext().getString(R.string.lt_list_click_zan_success))
                            // Broadcasts the new count and topic id so other screens subscribed to
                            // EventBusZanSuccess can update their own counts.
                            EventBus.getDefault().post(EventBusZanSuccess(num, view.getTopicId()))
                            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess " + "新点赞数 = " + num)
                            // Restores a click handler on the layout cleared before the request;
                            // the failure path does the same so the button never stays dead.
                            ClickThrottler.setThrottledClick(view.getContentLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            praiseFailure(data, throwable)
                        }

                        // A failure only toasts and re-enables the click; the praise state and
                        // count on the view are left unchanged.
                        private fun praiseFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_list_click_zan_fail))
                            ClickThrottler.setThrottledClick(view.getContentLayout(), view.getPresenter())
                        }

                    })
                } else {
                    // Non-special branch; identical handling except that it writes no xlog lines.
                    this.model?.praiseTopic(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onSubscribe(disposable: Disposable) {

                        }

                        override fun onSuccsess(data: PraiseTopicResInfo?) {
                            praiseSuccess(data)

                        }

                        private fun praiseSuccess(data: PraiseTopicResInfo?) {
                            // Same fallback as the special branch: with currentUpNum 0 and a null
                            // upNum the view shows 1.
                            val num = data?.upNum ?: currentUpNum + 1
                            view.onPraiseSuccess(num)
                            view.setPraiseState(true, num)
                            view.showToast(view.getContext().getString(R.string.lt_list_click_zan_success))
                            EventBus.getDefault().post(EventBusZanSuccess(num, view.getTopicId()))
                            ClickThrottler.setThrottledClick(view.getContentLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            praiseFailure(data, throwable)
                        }

                        private fun praiseFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_list_click_zan_fail))
                            ClickThrottler.setThrottledClick(view.getContentLayout(), view.getPresenter())
                        }
                    })
                }
            } else {
                // No network: a toast only, and the click listener stays attached because it was
                // never removed.
                ToastUtils.show(view.getContext(), R.string.net_error)
            }
        }
    }

    /**
     * 点击收藏
     */
    fun toggleCollect(collected: Boolean) { //收藏网络请求
        //收藏
        if (NetworkUtils2.isNetworkAvailable(view.getContext())) {
            // Cleared before any request and reattached in every callback below, so a second tap
            // cannot start an overlapping collect request.
            view.getEmptyLayout().setOnClickListener(null)
            // collected true means the topic is currently collected and this tap removes it; false
            // means it adds it.
            if (collected) {
                //已收藏，取消收藏
                if (view.isSpecialTopic(view.getTopicTypeName())){
                    // Removal for special topics goes through the model's deleteTopic and for
                    // other topics through reportTopic.
                    this.model?.deleteTopic(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner<Any> {
                        override fun onSuccsess(data: Any?) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_cancel_collect_success))
                            // State flips only on success: with collected true the view is set to
                            // false and told the new value false.
                            view.setCollectState(!collected)
                            view.onCollectResult(!collected)
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: Any?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_cancel_collect_fail))
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }
                    })
                } else {
                    // Non-special removal; same toasts and state flip as the special branch.
                    this.model?.reportTopic(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner<Any> {
                        override fun onSuccsess(data: Any?) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_cancel_collect_success))
                            view.setCollectState(!collected)
                            view.onCollectResult(!collected)
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: Any?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_cancel_collect_fail))
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }
                    })
                }

            } else {
                // Adding for special topics goes through the model's cancelCollect and for other
                // topics through collectTopic.
                if (view.isSpecialTopic(view.getTopicTypeName())){
                    // On success the view moves from collected false to true; on failure only the
                    // fail toast is shown.
                    this.model?.cancelCollect(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner<Any> {
                        override fun onSuccsess(data: Any?) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_collect_success))
                            view.setCollectState(!collected)
                            view.onCollectResult(!collected)
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: Any?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_collect_fail))
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }
                    })
                } else {
                    // Non-special add; mirrors the special branch exactly.
                    this.model?.collectTopic(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner<Any> {
                        override fun onSuccsess(data: Any?) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_collect_success))
                            view.setCollectState(!collected)
                            view.onCollectResult(!collected)
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }

                        override fun onFailure(data: Any?, throwable: Throwable) {
                            view.showToast(view.getContext().getString(R.string.lt_detail_click_collect_fail))
                            ClickThrottler.setThrottledClick(view.getEmptyLayout(), view.getPresenter())
                        }
                    })
                }

            }
        } else {
            // No network: toast only, and the empty layout keeps its listener because it was not
            // cleared.
            ToastUtils.show(view.getContext(), R.string.net_error)
        }
    }

    /**
     * 参加活动
     * @param joined 是否加入活动
     */
    fun joinActivity(joined: Boolean) {
        // An already joined activity only shows a toast and sends no request.
        if (joined) {
            view.showToast(view.getContext().getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert))
        } else {
            if (NetworkUtils2.isNetworkAvailable(view.getContext())) {
                // The count view's click is detached for the duration of the request and restored
                // in both callbacks.
                view.getCountView().setOnClickListener(null)
                // Joining is sent through the model's getShareCount; the Int it returns is passed
                // on in the join event.
                this.model?.getShareCount(UserHelper.USERID.toLong(), view.getTopicId(), view.getActivity(), object : OnHttpResponseListenner<Int> {
                    override fun onSuccsess(data: Int?) {
                        joinSuccess(data)
                    }

                    override fun onFailure(data: Int?, throwable: Throwable) {
                        joinFailure(data,throwable)
                    }

                    private fun joinFailure(data: Int?, throwable: Throwable) {
                        view.showToast(view.getContext().getString(R.string.lt_topic_detail_huodong_join_fail))

                        ClickThrottler.setThrottledClick(view.getCountView(), view.getPresenter())

                    }

                    private fun joinSuccess(data: Int?) {
                        view.showToast(view.getContext().getString(R.string.lt_topic_detail_huodong_join_success))
                        view.reLoadWapPage()
                        // This branch only runs when joined is false, so the view is always told
                        // setLoading(true).
                        view.setLoading(!joined)
                        ClickThrottler.setThrottledClick(view.getCountView(), view.getPresenter())
                        // A null count is posted as 0, so subscribers to
                        // EventBusJoinHuoDongSuccess always receive a number.
                        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(data ?: 0, view.getTopicId()))
                    }
                })
            } else {
                // No network: toast only, with the count view's listener left in place.
                ToastUtils.show(view.getContext(), R.string.net_error)
            }
        }
    }

    /**
     * 分享成功记录接口
     */
    fun recordShare(id: Long, uid: String, type: Int) {
        // The request is bound to the activity's lifecycle by applySchedulersWithLifeCycle; both
        // outcomes are only logged, and nothing is returned to the caller or shown on the view.
        ForumServices.sendTopicApi.shareSuccessAndRecord(id, uid, type)
                .applySchedulersWithLifeCycle(view.getActivity())
                .subscribe(ShareRecordSuccessConsumer, ShareRecordErrorConsumer)
    }

    /**
     * A single shared instance is enough because it keeps no state; the response body is cast but
     * never read, since the log line is fixed.
     */
    private object ShareRecordSuccessConsumer : Consumer<Any> {
        override fun accept(data: Any?) {
            // The cast is unchecked at runtime for the Boolean type argument, so only the
            // BaseModle type itself is checked here.
            logShareSuccess(data as BaseModle<Boolean>?)
        }

        private fun logShareSuccess(modle: BaseModle<Boolean>?) {
            XlogApi.d("分享记录","成功")
        }
    }

    /**
     * Receives the error from the share request and logs a fixed failure line; the Throwable's
     * message is not written out.
     */
    private object ShareRecordErrorConsumer : Consumer<Any> {
        override fun accept(data: Any?) {
            logShareError(data as Throwable?)
        }

        private fun logShareError(e: Throwable?) {
            XlogApi.d("分享记录","失败")
        }

    }
}
