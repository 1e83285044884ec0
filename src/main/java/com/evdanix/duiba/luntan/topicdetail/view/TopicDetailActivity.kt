/*
 * Runs a forum topic detail screen: a WebView shows the topic's wap page, and a native bottom bar
 * offers reply, praise, collect, share, reward and join-event actions. The companion start
 * overloads all write the same extras into an Intent, and initViews reads them back, so mTopicId,
 * type name and period id exist before loadTopic or getTopicUrl build a URL. When the page
 * finishes loading, TopicWebViewClient calls the page's replyList JavaScript once and asks
 * TopicDetailPresenter for topic data. DetailLoadListener then passes that data to bindContent,
 * which styles the bottom bar. contentView, isPageLoaded and the reply cursor fields on mJsBridge
 * are shared state, and reLoadWapPage resets them on every reload. WebView scroll callbacks
 * animate the reply button and the customer-service icon unless isBanTouch is set, and EventBus
 * subscribers reload the page after login, lesson or gift events.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.badoo.mobile.util.WeakHandler
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.collection.ArrayMap
import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.LuntanCache
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumConfig
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.guide.GuideConfig
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.TopicLinkUtil
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailObject
import com.evdanix.duiba.luntan.topicdetail.presenter.TopicDetailPresenter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.util.HtmlStripper
import com.evdanix.duiba.luntan.util.NumberFormatter
import com.evdanix.duiba.luntan.voiceplay.PlaybackState
import com.evdanix.library.share.ShareHelper2
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.UniqueIdHelper
import com.evdanix.library.util.ToastUtils
import com.evdanix.onlineconfig.config.ConfigManager
import com.evdanix.tool_core.helper.AppContext
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.util.HashMap
import kotlinx.android.synthetic.main.lt_activity_topic_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 话题详情页面
 */
class TopicDetailActivity : BaseActivity(), ScrollListennerWebView.OnScrollChangeListener, TopicDetailView {

    /**
     * Holds the Intent extra keys, their defaults and the reply request and result codes.
     * startTopicDetailWithParams writes each extra under these keys and initViews reads it back
     * under the same key, so renaming a key on one side makes the screen fall back to its
     * defaults, for example topic id -1.
     */
    companion object {

        // 页面结束时重置为 0
        var lastPosition = 0
        // 从此来源进入且引导已展示过时，自动点击评论
        val guideStatusCode = 101
        private var pendingStatus: Int = -1
        // 话题 id 的 key 字符串
        val topicIdKey = "topicId"
        // 话题 类型的 key 字符串
        val topicTypeNameKey = "topicTypeName"
        // 话题 对应那期id 的 key 字符串
        val topicExeTiIdKey = "topicExeTiId"
        // 话题 对应那期number 的 key 字符串
        val topicExeTiNoKey = "topicExeTiNo"
        // 默认的exeTiId
        val defaultExeTiId = -1L
        // 默认的exTiNo
        val defaultExeTiNo = 1
        // 话题 首张图片 传递过来的 key 字符串
        val topicFirstPicUrlKey = "topicFirstPicUrl"
        // 话题 来源 key
        val fromKey = "from"
        // 话题活动状态
        val activityStatusKey = "activity_status"
        // 去回复的结果码
        val replyResultCode = 1002
        // 去回复的请求码
        val replyRequestCode = 1003

        /**
         * 启动话题详情组件
         *
         * @params context
         * @params topicId 话题的id
         * @params topicTypeName 话题类型名称
         */
        fun start(context: Context?, topicId: Long, topicTypeName: String? = "") {
            // An empty type name makes isSpecialTopic false, so getTopicUrl builds the normal
            // topic URL, not the special one.
            start(context, topicId, topicTypeName, "")
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?) {
            // Uses period id -1 and number 1, so hasExeTiId is false. Source -1 never equals
            // guideStatusCode, and status -1 makes setLoading hide the join button.
            startTopicDetailWithParams(context, topicId, defaultExeTiId, defaultExeTiNo, topicTypeName, firstPicUrl, -1, -1)
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, from: Int, firstPicUrl: String?) {
            // Returns early on a null context; startTopicDetailWithParams would also do nothing
            // through context?.run.
            if (context == null) return
            startTopicDetailWithParams(context, topicId, defaultExeTiId, defaultExeTiNo, topicTypeName, firstPicUrl, from, -1)
        }

        /**
         * The activity status given here only lasts until the detail request completes, because
         * DetailLoadListener overwrites it with the server value before it calls setLoading.
         */
        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, activityStatus: Int) {
            if (context == null) return
            startTopicDetailWithParams(context, topicId, defaultExeTiId, defaultExeTiNo, topicTypeName, firstPicUrl, defaultExeTiNo, activityStatus)
        }

        /**
         * Every other start overload ends here, and every extra is written even when it holds a
         * default, so initViews never has to tell a missing extra from a default one.
         */
        fun startTopicDetailWithParams(context: Context?, topicId: Long, exeTiId: Long, exeTiNo: Int, topicTypeName: String?, firstPicUrl: String?, from: Int, activityStatus: Int) {
            context?.run {
                val intent = Intent(this, TopicDetailActivity::class.java)
                // Android refuses to start an activity from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set, so the flag is needed when the caller passes an
                // application or service context.
                if (context !is Activity) {
                    // 不是activity的context启动activity，设置flag： FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(topicIdKey, topicId)
                intent.putExtra(topicTypeNameKey, topicTypeName)
                intent.putExtra(topicExeTiIdKey, exeTiId)
                intent.putExtra(topicExeTiNoKey, exeTiNo)
                intent.putExtra(topicFirstPicUrlKey, firstPicUrl)
                intent.putExtra(fromKey, from)
                intent.putExtra(activityStatusKey, activityStatus)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Shared with TopicDetailJsInterface and used here for the delayed ReplyListRetryTask. onStop
     * clears every queued callback once the activity is finishing, so no retry runs against a
     * destroyed WebView.
     */
    val handler = WeakHandler()

    /**
     * Built during field initialization with this activity as its TopicDetailView, so it exists
     * before onCreate or any click.
     */
    var mPresenter: TopicDetailPresenter? = TopicDetailPresenter(this)
        private set

    /**
     * Created in initViews and exposed to page scripts as "supportJs". Its mReplyListSt and
     * mReplyListMid fields form the reply-list cursor: replyList and onLoadMore read them,
     * reLoadWapPage resets them, and isReplyListLoaded compares mid with its default.
     */
    var mJsBridge: TopicDetailJsInterface? = null
        private set

    // 话题类型名称
    var mTopicTypeName: String? = null
        private set

    /**
     * The latest topic content handed over through bindContent, and null until the first detail
     * load completes. Until then the praise, collect and join clicks do nothing through ?.apply,
     * and share stops on an empty title.
     */
    var contentView: TopicDetailAllContent? = null
        private set
    // 为 true 时忽略滚动回调
    private var isBanTouch: Boolean = false

    // 页面是否已经加载完成，onPageFinished() 可能会被多次回调
    var isPageLoaded = false

    private var isPending: Boolean = false

    // 客服图标的位移动画
    private var animator: ObjectAnimator? = null
    // 是否正在动画中
    private var isAnimating = false
    // 需要重新加载的url
    var reloadUrl: String? = null
    // 从哪个位置进入
    private var fromType: Int = -1
    // 活动状态
    private var activityStatus = -1
    // 话题id
    var mTopicId: Long = -1
        /**
         * Stays -1 when the Intent has no topic id extra. It is also the key of this topic's entry
         * in LuntanCache.
         */
        private set
    // 话题期数id
    private var exeTiId: Long = defaultExeTiId
    // 话题期数NO
    private var exeTiNo = defaultExeTiNo
    // 话题的首张图片
    private var firstPicUrl: String? = ""
    // 最近一次生成的话题 url
    private var lastTopicUrl: String = ""
    // load animation
    var loadingAnimation: AnimationDrawable? = null
        /**
         * Taken from loading_imgv's background the first time loadTopic runs and reused after
         * that. It is stopped at 100% progress or on pull-to-refresh, and started again by the
         * error retry handlers.
         */
        private set
    // 评论引导的调用次数
    private var resumeCount = 0

    // loading 消失的延迟，可由在线配置覆盖
    private var dismissLoaddingDelay = 20

    /**
     * Runs at construction, before the activity has its own context, so the application context
     * holder is used. toIntNoException keeps the value 20 when the online config entry is missing
     * or not a number.
     */
    init {
        dismissLoaddingDelay = ConfigManager.getInstance().getConfigValue(ApplicationHelper.mAppContext, "dismissLoaddingInTheWebViewProgress")
                .toIntNoException(dismissLoaddingDelay)
    }

    // 模板对应的layoutid
    override fun getLayoutId(): Int {
        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(0, 0))
        return R.layout.lt_activity_topic_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the playback fields that onSaveInstanceState stored under "playId", "playUrl"
        // and "playname". The keys must match on both sides.
        savedInstanceState?.run {
            PlaybackState.lessonId = getString("playId")!!
            PlaybackState.courseId = getString("playUrl")!!
            PlaybackState.sourceName = getString("playname")!!
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes page rendering and the WebView JavaScript timers that onPause left paused.
        // resumeTimers affects every WebView in the process, not only this one.
        lt_activity_topic_detail_reply_layout_wv_layout?.onResume()
        lt_activity_topic_detail_reply_layout_wv_layout?.resumeTimers()
    }

    override fun onPause() {
        lt_activity_topic_detail_reply_layout_wv_layout?.onPause()
        // 暂停正在播放的语音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists from API 19 (KITKAT). On older versions the javascript:
            // URL form runs the same page function but returns no value. PauseAudioCallback only
            // logs the result.
            lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript("javascript:detailDiantaiAudioStopClickJs()", PauseAudioCallback())
        } else {
            lt_activity_topic_detail_reply_layout_wv_layout?.loadUrl("javascript:detailDiantaiAudioStopClickJs()")
        }
        super.onPause()
    }

    override fun onStop() {
        // Cleanup only happens when the activity is finishing. When it is merely covered, for
        // example by ReplyTopicActivity, the WebView and its state survive for the return.
        super.onStop()
        // 退出activity 都停止加载Webview
        if (isFinishing) {
            // 移除 handler 中的所有回调
            handler.removeCallbacksAndMessages(null)
            // 释放webView
            WebViewUtil().destroyWebView(lt_activity_topic_detail_reply_layout_wv_layout)
            // Sends the topic's view count with its id to EventBus subscribers. viewNum is a
            // string, so "123" becomes 123, and a missing or non-numeric value becomes 0.
            EventBus.getDefault().post(EventBusViewSuccess(contentView?.viewNum?.toIntNoException()
                    ?: 0, mTopicId))
            animator?.cancel()
            lastPosition = 0
        }
    }

    override fun onBackPressed() {
        // Finishes directly instead of using the default back handling. The toolbar back click
        // calls this too, so both routes behave the same.
        finish()
    }

    /**
     * 页面内点击事件的统一处理，点击通过 [ClickHelper] 防止重复点击
     */
    override fun click(view: View) {
        // Views are matched by identity. Each view is registered through ClickThrottler with this
        // activity as callback (getPresenter returns this), so every throttled click in the page
        // arrives here.
        when (view) {
        // 关闭页面
            lt_topic_detail_tool_bar_back_itv -> onBackPressed()
        // 客服
            lt_activity_topic_detail_xn_sdv -> {
                sendBroadcast(Intent().apply {
                    // The action is built from the package name, and setting `package` limits
                    // delivery to receivers inside this app.
                    action = "${packageName}.topicdetail.collect.information.open.xiaoneng"
                    `package` = packageName
                })
            }
        // 点击评论
            lt_activity_topic_detail_reply_count_tv -> {
                // replyStatus "1" means comments are allowed, the same test bindContent uses to
                // show the button. Any other value, including no content yet, shows the toast
                // instead.
                if (contentView?.replyStatus != "1") {
                    showToast(getString(R.string.lt_click_comment_not_ban_toast))
                    return
                }
                // A USERID of 0 or less means nobody is logged in. The login dialog broadcast
                // carries a source tag that tells which action asked for login.
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcasts().sendLoginDialogBroadcast(applicationContext, "r_plzc_bbsregister")
                    return
                }
                val isSpecialTopic = isSpecialTopic(getTopicTypeName())
                // A topic with a period id also passes exeTiNo and exeTiId to the reply screen.
                // Both branches use replyRequestCode, so onActivityResult can recognise the reply
                // result.
                if (!hasExeTiId()) {
                    ReplyTopicActivity.start(this@TopicDetailActivity, 3, isSpecialTopic, replyRequestCode, mTopicId, ForumConfig.getDeviceIdForReply())
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                } else {
                    ReplyTopicActivity.start(this@TopicDetailActivity, 3, isSpecialTopic, replyRequestCode, mTopicId, ForumConfig.getDeviceIdForReply(), exeTiNo, exeTiId)
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                }
            }
        // 分享
            lt_activity_topic_detail_share_layout -> {
                // Sharing can be turned off for the whole app through ShareHelper.IS_NEAD_SHARE.
                // When it is off, a toast appears and nothing is shared.
                if (!ShareHelper.IS_NEAD_SHARE) {
                    ToastUtils.show(applicationContext, R.string.lt_no_share_toast)
                    return
                }
                val title = contentView?.title
                if (TextUtils.isEmpty(title)) {
                    Log.e("TopicDetailActivity", "click 分享 topicTitle 为空")
                    return
                }
                // 去掉话题内容中的 Html 代码用于分享显示(限制 500 字以内)
                var summary = contentView?.topicContent?.run {
                    val noHtmlString = HtmlStripper().stripHtml(this)
                    // Text longer than 500 characters is cut to its first 499; for example, 800
                    // stripped characters become 499. Shorter text is kept whole, and a null
                    // topicContent leaves summary null.
                    if (noHtmlString.length > 500) noHtmlString.substring(0, 499) else noHtmlString
                }
                contentView?.topicContent

                // Special topic types share the share-page URL. Normal topics share the normal
                // topic URL, built with the same device id, group id and app type.
                val url: String = if (isSpecialTopic(getTopicTypeName())) {//分享页面
                    val deviceId = UniqueIdHelper.getUniqueId()
                    ForumServices.getShareTopicUrl(mTopicId, deviceId, SkuHelper.GROUP_ID, 1, 1, AppTypeHelper.APP_TYPE)
                } else {//正常帖子
                    val deviceId = UniqueIdHelper.getUniqueId()
                    ForumServices.getNormalTopicUrl(mTopicId, deviceId, SkuHelper.GROUP_ID, 1, 1, AppTypeHelper.APP_TYPE)
                }
                // A stateless singleton that rewrites the title URL when the target platform is
                // WeChat.
                val shareContentCustomizeCallback = WechatShareCustomizer
                // This is the first picture URL from the Intent, and it may be null or empty.
                val imageType = firstPicUrl
                // 补全图片 url
                val showImage = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imageType)
                val shareListener = object : ShareHelper2.ShareListener {

                    /**
                     * 分享成功之后上报分享
                     */
                    override fun onShareSuccess(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                        // Only normal topics record the share, and an anonymous user is reported
                        // as user "0".
                        if (!isSpecialTopic(getTopicTypeName())) {
                            mPresenter?.recordShare(mTopicId, (if (UserHelper.USERID > 0) UserHelper.USERID else 0).toString(), 1)
                        }
                    }

                    override fun onShareFailed() {

                    }
                }
                // A completed URL that is not empty and does not end in ".gif" is shared as the
                // image. A GIF such as "a.gif", or a null or empty URL, makes the comparison fail
                // and falls back to the bundled icon.
                if (!TextUtils.isEmpty(showImage) && showImage?.endsWith(".gif") == false) {
                    // 非 gif 图片直接用于分享
                    ShareHelper2.share(applicationContext, title, summary, url, showImage, shareListener, shareContentCustomizeCallback)
                } else {
                    // gif 或没有图片时使用默认图标
                    ShareHelper2.share(applicationContext, title, summary, url, R.drawable.bang_share_icon, shareListener, shareContentCustomizeCallback)
                }
            }
        // 点赞
            lt_activity_topic_detail_praise_layout -> {
                contentView?.apply {
                    // 点赞状态
                    val isPraiseWithString = TopicDetailObject.isPraiseWithIsPraise(isPraise.toIntNoException(0))
                    mPresenter!!.praiseTopic(isPraiseWithString, upNum.toIntNoException(0))
                }

            }
        // 收藏
            lt_activity_topic_detail_collect_layout -> {
                // Collect needs a login. Once logged in, the current collect flag is passed to the
                // presenter, which toggles it.
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcasts().sendLoginDialogBroadcast(applicationContext, "r_szzc_bbsregister")
                } else {
                    contentView?.apply {
                        // 收藏状态
                        mPresenter!!.toggleCollect(TopicDetailObject.isCollectWithIsCollect(isCollect.toIntNoException(0)))
                    }
                }
            }
        // 打赏
            lt_activity_topic_detail_dashang_layout -> {
                // Reward needs a login and a network connection before the gift-giving sheet opens
                // for this topic.
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcasts().sendLoginDialogBroadcast(applicationContext)
                } else {
                    // 判断是否有网
                    if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                        GiftGivingBottomSheetDialog(this, mTopicId).show()
                    } else {
                        ToastUtils.show(applicationContext, R.string.net_error)
                    }
                }
            }
        // 参加活动
            lt_activity_topic_detail_join_huodong_tv -> {
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcasts().sendLoginDialogBroadcast(applicationContext)
                } else {
                    contentView?.apply {
                        // The join flag comes from the content's isJoin string, with 0 on parse
                        // failure, through TopicSpecial's mapping.
                        val isJoinWithString = TopicSpecial.isJoinWithIsJoin(isJoin.toIntNoException(0))
                        mPresenter!!.joinActivity(isJoinWithString)
                    }
                }
            }
        }
    }

    /**
     * Reads the Intent extras into fields, prepares the per-topic cache entry and wires the
     * WebView, JavaScript bridge and refresh layout. Everything in loadTopic and getTopicUrl
     * depends on these fields, so this must run before initData.
     */
    override fun initViews() {
        // 客服图标动画
        if (!UserHelper.USER_IS_SKUVIP) {
            // The icon slides right by half its layout width; a width of 120 px gives a move from
            // 0 to 60. For SKU VIP users no animator is made, so the later animator?. calls do
            // nothing.
            animator = ObjectAnimator.ofFloat(lt_activity_topic_detail_xn_sdv, "translationX", 0f, (lt_activity_topic_detail_xn_sdv.layoutParams.width / 2).toFloat())
        }
        // get params
        mTopicTypeName = intent.getStringExtra(topicTypeNameKey)
        mTopicId = intent.getLongExtra(topicIdKey, -1)
        exeTiId = intent.getLongExtra(topicExeTiIdKey, defaultExeTiId)
        exeTiNo = intent.getIntExtra(topicExeTiNoKey, defaultExeTiNo)
        fromType = intent.getIntExtra(fromKey, -1)
        firstPicUrl = intent.getStringExtra(topicFirstPicUrlKey)
        activityStatus = intent.getIntExtra(activityStatusKey, -1)
        LuntanCache.init()
        // Puts an empty map for this topic id only when none exists yet, so an existing entry is
        // not replaced.
        if (LuntanCache.cache.get(mTopicId) == null) {
            LuntanCache.cache.put(mTopicId, ArrayMap<Long, String>())
        }

        // 防重复点击
        ClickThrottler.setThrottledClick(lt_topic_detail_tool_bar_back_itv, this)
        ClickThrottler.setThrottledClick(lt_activity_topic_detail_xn_sdv, this)

        // TopicWebViewClient handles link routing, one-time work when the page finishes, load
        // errors and SSL errors.
        lt_activity_topic_detail_reply_layout_wv_layout.webViewClient = TopicWebViewClient()

        lt_activity_topic_detail_reply_layout_wv_layout.webChromeClient = object : WebChromeClient() {

             override fun onProgressChanged(view: WebView, newProgress: Int) {
                 super.onProgressChanged(view, newProgress)
                 val loadUrl: String? = view.url
                 val topicId = TopicLinkUtil().parseTopicId(loadUrl ?: "")
                 Log.e(className, "onProgressChanged topicId = $topicId newProgress = $newProgress")
                 // The loader is hidden only at 100% with a network. Without a network, loadTopic
                 // never started it, and onReceivedError shows the empty view instead.
                 if (newProgress == 100 && NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity)) {
                     loadingAnimation?.stop()
                     loading_imgv.visibility = View.GONE
                 }
             }

             // Shown while a video buffers: a 50 px spinner inside a frame that fills its parent.
             override fun getVideoLoadingProgressView(): View {
                 val frameLayout = FrameLayout(getContext())
                 frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                 val progressBar = ProgressBar(getContext())
                 progressBar.layoutParams = ViewGroup.LayoutParams(50, 50)
                 frameLayout.addView(progressBar)
                 return frameLayout
             }

         }
        WebViewUtil().settingX5WebView(lt_activity_topic_detail_reply_layout_wv_layout)
        // js 接口
        mJsBridge = TopicDetailJsInterface(this@TopicDetailActivity, handler)
        // Routes WebView scrolling to onScrollChanged, onPageTop and onPageEnd below.
        lt_activity_topic_detail_reply_layout_wv_layout.setOnScrollChangeListener(this)


        lt_activity_topic_detail_reply_layout_wv_layout.addJavascriptInterface(mJsBridge, "supportJs")
        // 下拉刷新
        lt_activity_topic_detail_reply_layout_wv_srl.setOnRefreshListener(object : OnRefreshListener {//下拉刷新
            override fun onRefresh(it: RefreshLayout) {
                // With a network, the refresh goes through reLoadWapPage, so the reply cursor and
                // isPageLoaded are reset, and onPageFinished ends the spinner. Without a network,
                // finishRefresh(0) ends it at once so it doesn't hang.
                if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    loadingAnimation?.stop()
                    loading_imgv.visibility = View.GONE
                    val topicDetailWapPageUrl = getTopicUrl()
                    reLoadWapPage(topicDetailWapPageUrl)
                }else{
                    showToast(getString(R.string.net_error))
                    lt_activity_topic_detail_reply_layout_wv_srl.finishRefresh(0)
                }
            }
        })

        lt_activity_topic_detail_reply_layout_wv_srl.setOnLoadMoreListener(object : OnLoadMoreListener {//上拉加载
            // Uses the same arguments as replyList but calls replyListAgain with the current
            // cursor. With USERID 0 and topic 42 the call reads
            // "javascript:replyListAgain(0,-2,42,<page size>,<st>,<mid>)". Offline,
            // finishLoadMore(0) ends the spinner right away.
            override fun onLoadMore(it: RefreshLayout) {
                //上拉加载
                if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    // 调用 js 的 replyListAgain() 加载更多回复
                    val url = (StringBuilder().append("javascript:replyListAgain(")
                            .append(UserHelper.USERID).append(",-2,")
                            .append(mTopicId).append(',')
                            .append(TopicDetailJsInterface.TOPIC_REPLY_PAGE_SIZE).append(',')
                            .append(mJsBridge?.mReplyListSt).append(',')
                            .append(mJsBridge?.mReplyListMid).append(')')).toString()
                    // Same API 19 split as in onPause. ReplyListAgainCallback only logs what the
                    // page returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript(url, ReplyListAgainCallback())
                    } else {
                        lt_activity_topic_detail_reply_layout_wv_layout?.loadUrl(url)
                    }
                    Log.d(className, url)
                } else {
                    showToast(getString(R.string.net_error))
                    lt_activity_topic_detail_reply_layout_wv_srl.finishLoadMore(0)
                }
            }
        })
    }


    // 绑定话题详情数据
    override fun bindContent(content: TopicDetailAllContent?) {
        // Called from DetailLoadListener each time detail data arrives. It stores the content,
        // sets praise and collect state, configures the reply button, registers the bottom-bar
        // clicks, decides customer-service visibility and finally shows the operation bar.
        this.contentView = content
        contentView?.apply {
            this@TopicDetailActivity.setPraiseState(TopicDetailObject.isPraiseWithIsPraise(isPraise.toIntNoException(0)), upNum.toIntNoException(0))
            this@TopicDetailActivity.setCollectState(TopicDetailObject.isCollectWithIsCollect(isCollect.toIntNoException(0)))
            // When comments are disabled, the reply button is also cleared of the throttled
            // listener an earlier bind may have set, so it can't be clicked while hidden.
            if (contentView?.replyStatus != "1") {//禁止评论
                getReplyCountView().visibility = View.GONE
                getReplyCountView().setOnClickListener(null)
            } else {//允许评论
                getReplyCountView().visibility = View.VISIBLE
                this@TopicDetailActivity.setReplyCount(replyNum.toIntNoException(0))
                ClickThrottler.setThrottledClick(getReplyCountView(), getPresenter())
                // 显示评论引导
                lt_activity_topic_detail_reply_count_tv.post{
                    showGuideOnce()
                }
            }
            // 底部操作区防重复点击
            ClickThrottler.setThrottledClick(getCountView(), getPresenter())
            ClickThrottler.setThrottledClick(getContentLayout(), getPresenter())
            ClickThrottler.setThrottledClick(getEmptyLayout(), getPresenter())
            ClickThrottler.setThrottledClick(getShareLayout(), getPresenter())
            ClickThrottler.setThrottledClick(getDashangLayout(), getPresenter())

            // Customer-service feature off means hidden. Feature on without a VIP split means
            // shown. With a VIP split, SKU VIPs don't see it and everyone else does.
            // onloginSuccessEvent repeats this decision after login.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {//不需要客服

                lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            } else if (!CustomerServiceHelper.IS_DIFF_VIP) {//不分会员

                lt_activity_topic_detail_xn_sdv.visibility = View.VISIBLE
            } else if (UserHelper.USER_IS_SKUVIP) {//分会员

                lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            } else {

                lt_activity_topic_detail_xn_sdv.visibility = View.VISIBLE
            }
        }

        // 显示底部操作栏
            lt_activity_topic_detail_opration_layout.visibility = View.VISIBLE
            lt_activity_topic_detail_opration_top_line.visibility = View.VISIBLE

    }

    /**
     * Loads using the type name read from the Intent in initViews.
     */
    override fun initData() {
        loadTopic(mTopicTypeName)
    }

    /**
     * The type name decides the bottom buttons. An event type shows join and hides reward. A radio
     * type hides join and shows reward only when gift giving is enabled. Every other type hides
     * both. Then the topic page is requested.
     */
    fun loadTopic(topicStyle: String?) {
        // The animation is created only on the first call; later calls reuse it.
        if (loadingAnimation == null) {
            // 防止多次初始化
            loading_imgv.setBackgroundResource(R.drawable.duiabang_loading_anim)
            loadingAnimation = loading_imgv.background as AnimationDrawable?
        }
        if (TextUtils.isEmpty(topicStyle)) {
            Log.e("TopicDetailActivity", "alreadyBusiness() topicTypeName为空，这个时候只能加载普通帖，特殊帖会加载失败！！！")
        }
        Log.d("TopicDetailActivity", "alreadyBusiness topicTypeName = $topicStyle , 是否是特殊(分享)帖 = ${isSpecialTopic(topicStyle)}")
        if (topicStyle == getString(R.string.lt_topic_type_huodong)) {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.VISIBLE
            lt_activity_topic_detail_dashang_layout.visibility = View.GONE
        } else if (topicStyle == getString(R.string.lt_topic_type_diantai)) {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.GONE
            if (GiftGivingConfig().isGiftGivingEnabled(this.applicationContext)) {
                lt_activity_topic_detail_dashang_layout.visibility = View.VISIBLE
            } else {
                lt_activity_topic_detail_dashang_layout.visibility = View.GONE
            }
        } else {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.GONE
            lt_activity_topic_detail_dashang_layout.visibility = View.GONE
        }
        // load from internet
        val topicDetailWapPageUrl = getTopicUrl()
        Log.d("TopicDetailActivity", "loadTopic topicId = $mTopicId")
        // The URL is loaded even without a network. The failure then comes through
        // onReceivedError, which shows the no-network view with a retry.
        lt_activity_topic_detail_reply_layout_wv_layout.loadUrl(topicDetailWapPageUrl)
        if (NetworkUtils2.isNetworkAvailable(this)) {
            loading_imgv.visibility = View.VISIBLE
            loadingAnimation?.start()

        }
    }

    override fun getTopicId(): Long = mTopicId

    override fun getActivity(): RxAppCompatActivity = this

    override fun getReplyCountView(): TopicDetailScaleTextView = lt_activity_topic_detail_reply_count_tv

    override fun getPraiseCountView(): TextView = lt_activity_topic_detail_praise_count_tv


    override fun getCollectCountView(): TextView = lt_activity_topic_detail_collect_count_tv

    /**
     * Returns the application context, not the activity. It serves resources, strings and toasts
     * here, but not anything that needs an Activity window.
     */
    override fun getContext(): Context = applicationContext

    override fun getPraiseIcon(): IconFontTextView = lt_activity_topic_detail_praise_itv

    override fun getCollectIcon(): IconFontTextView = lt_activity_topic_detail_collect_itv

    /**
     * The activity itself is the click callback, so views throttled with this value end up in
     * click.
     */
    override fun getPresenter(): ClickCallback = this

    override fun getTopicTypeName(): String? = mTopicTypeName

    // 分享布局
    override fun getShareLayout(): LinearLayout = lt_activity_topic_detail_share_layout

    // 点赞布局
    override fun getContentLayout(): LinearLayout {
        return lt_activity_topic_detail_praise_layout
    }

    // 收藏布局
    override fun getEmptyLayout(): LinearLayout {
        return lt_activity_topic_detail_collect_layout
    }

    override fun getDashangLayout(): FrameLayout {
        return lt_activity_topic_detail_dashang_layout
    }

    override fun getCountView(): TextView {
        return lt_activity_topic_detail_join_huodong_tv
    }

    override fun getCreatorId(): Long {
        // Parses the creator id from the loaded content. It is -1 when no content has been bound
        // yet or the content has no creator.
        return contentView?.topicCreator?.toLongNoException() ?: -1
    }

    override fun showToast(toastStr: String) {
        ToastUtils.show(applicationContext, toastStr)
    }

    /**
     * 重新加载话题页：回复、认可、删除、打赏、收听之后
     */
    fun refreshTopicDetail() {
        reLoadWapPage(getTopicUrl())
    }

    /**
     * Clearing isPageLoaded lets the next onPageFinished call replyList and the detail request
     * again. Setting st to "0" and mid to its default restarts the reply list from the first page
     * and makes isReplyListLoaded false. A null or empty url reloads the current page.
     */
    override fun reLoadWapPage(url: String?) {
        isPageLoaded = false
        mJsBridge?.mReplyListMid = TopicDetailJsInterface.REPLY_LIST_MID_DEFAULT
        mJsBridge?.mReplyListSt = "0"
        lt_activity_topic_detail_reply_layout_wv_layout.scrollTo(0, 0)
        if (TextUtils.isEmpty(url)) {
            lt_activity_topic_detail_reply_layout_wv_layout?.reload()
        } else {
            lt_activity_topic_detail_reply_layout_wv_layout.loadUrl(url)
        }

    }

    /**
     * Compares with four type-name string resources. getString never returns null, so a null type
     * name is never special; for example, null returns false.
     */
    override fun isSpecialTopic(topicTypeName: String?): Boolean {
        return (topicTypeName == getString(R.string.lt_topic_type_huodong)
                || topicTypeName == getString(R.string.lt_topic_type_diantai)
                || topicTypeName == getString(R.string.lt_topic_type_zixun)
                || topicTypeName == getString(R.string.lt_topic_type_unknown_special))
    }

    inner class TopicWebViewClient : WebViewClient() {

        /**
         * The default WebViewClient implementation of this overload forwards to the String
         * overload below, so the routing rules there apply on every API level.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.e(className, "shouldOverrideUrlLoading")
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Routes links clicked in the page. Redirect links and links to the current topic load in
         * place. Links to other topics open a new detail screen, and other http links open the
         * generic web activity. Returning true means the WebView does not load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.e(className, "shouldOverrideUrlLoading @Deprecated String url = $url")
            if (url != null) {
                // Returning true without any action means mail and phone links do nothing.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    return true
                }
                // 重定向链接直接在当前页加载
                if(url.contains("forum.example/wap/redirect?")){
                    android.util.Log.e("detailtesthahaha",url)
                    view?.loadUrl(url)
                    return true
                }
                val topicLinkUtil = TopicLinkUtil()
                val topicId1 = topicLinkUtil.parseTopicId(url)
                // parseTopicId gives a positive id for topic links. While viewing topic 42, a link
                // to 42 reloads in place, and a link to 99 opens a new TopicDetailActivity.
                if (topicId1 > 0) {
                    if (topicId1 == mTopicId) {
                        view?.loadUrl(url)
                    } else {
                        if (topicLinkUtil.isShareTopicLink(url)) {
                            // Passing the unknown-special type name makes isSpecialTopic true in
                            // the new screen, so its getTopicUrl builds the special URL for a
                            // share link.
                            start(this@TopicDetailActivity, topicId1, getString(R.string.lt_topic_type_unknown_special))
                        } else {
                            start(this@TopicDetailActivity, topicId1)
                        }
                    }
                    return true
                } else if (url.startsWith("http")) {
                    WebViewUtilActivity.launch(this@TopicDetailActivity, url)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }


        /**
         * This callback can fire more than once for the same load, for example after redirects.
         * Requiring a topic URL, progress 100 and isPageLoaded still false limits the reply and
         * detail requests to once per load.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val topicId1 = TopicLinkUtil().parseTopicId(url ?: "")
            Log.e(className, "onPageFinished topicId = $topicId1" + "   ， progress = ${view?.progress}")
            if (topicId1 > 0) {
                if (isPageLoaded) {
                    Log.d(className, "这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
                }
                if (view != null && view.progress == 100 && !isPageLoaded) {
                    isPageLoaded = true
                    // 调用 js 的 replyList() 加载回复列表
                    replyList()
                    // If the reply cursor is still at its default 1500 ms later, replyList is
                    // called once more. No further retries follow.
                    handler.postDelayed(ReplyListRetryTask(), 1500L)

                    // 同时加载话题详情
                    val listenner = DetailLoadListener()
                    // A topic with a period id loads general detail and any other topic loads
                    // topic detail. Both report through the same listener.
                    if (hasExeTiId()) {
                        mPresenter?.loadGeneralDetail(listenner)
                    } else {
                        mPresenter?.loadTopicDetail(listenner)
                    }
                }
            }

            // 只要加载了Web，刷新控件必须结束加载状态
            if (lt_activity_topic_detail_reply_layout_wv_srl.state.isOpening) {
                lt_activity_topic_detail_reply_layout_wv_srl.finishRefresh(0)
            }
        }

        /**
         * Checks the cursor and calls replyList again only when the first call has not changed
         * mReplyListMid.
         */
        inner class ReplyListRetryTask : Runnable {
            override fun run() {
                if (!isReplyListLoaded()) {
                    Log.d(className, "1500毫秒了还没加载成功，有可能调用replyList js方法时失败了，失败了只有句日志，Android的api也不给个失败的回调什么的 md。 至于为什么失败，tmd onPageFinished()时即使progress=100，也有可能页面并没有完全加载完，几率不大，几十分之一吧")
                    replyList()
                }
            }
        }

        /**
         * The order matters here: content is bound first, then the server's activity status
         * replaces the Intent value, and then setLoading styles the join button with it.
         */
        inner class DetailLoadListener : OnCompleteListenner<TopicDetailAllContent> {
            override fun onComplete(content: TopicDetailAllContent?) {
                Log.e(className, "getTopicDetailData onSuccsess TopicDetailAllContent = ${content?.toString()}")
                bindContent(content)
                setActivityStatus(content!!.activityStatus)
                setLoading(true)
            }
        }

        /**
         * Keeps the failing URL so a retry can load it again, shows the failure page and places an
         * empty-state view over it. That view is the load-failure kind when the network is up and
         * the no-network kind otherwise.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Log.e(className, "onReceivedError @Deprecated errorCode = $errorCode")
            super.onReceivedError(view, errorCode, description, failingUrl)
            reloadUrl = failingUrl
            //重定向一个错误页面
            view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                this@TopicDetailActivity.showEmpty(BaseSubstituteEnum.loadingFail, LoadingFailRetry(view))
            } else {
                this@TopicDetailActivity.showEmpty(BaseSubstituteEnum.noNet, NoNetRetry(view))
            }
        }

        // 证书校验失败时不继续加载
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Log.d(className, "onReceivedSslError primaryErrorCode = ${error?.primaryError}")
            handler?.cancel()
        }

        /**
         * The retry hides the empty view, shows the loader, loads the saved URL and then clears
         * it.
         */
        inner class LoadingFailRetry(private val view: WebView?) : Function1<BaseSubstituteEnum, Unit> {
            override fun invoke(p1: BaseSubstituteEnum) {
                this@TopicDetailActivity.hideEmpty()
                this@TopicDetailActivity.loading_imgv.visibility = View.VISIBLE
                loadingAnimation?.start()
                view?.loadUrl(reloadUrl)
                reloadUrl = null
            }
        }

        /**
         * Like LoadingFailRetry, except the loader is shown only if the network is back. If the
         * load fails again, onReceivedError shows the matching empty view.
         */
        inner class NoNetRetry(private val view: WebView?) : Function1<BaseSubstituteEnum, Unit> {
            override fun invoke(p1: BaseSubstituteEnum) {
                this@TopicDetailActivity.hideEmpty()
                if (NetworkUtils2.isNetworkAvailable(applicationContext)){
                    this@TopicDetailActivity.loading_imgv.visibility = View.VISIBLE
                    loadingAnimation?.start()
                }
                view?.loadUrl(reloadUrl)
                reloadUrl = null
            }

        }

    }

    // ============ Normal Function ===============

    override fun replyList() {
        // Builds the first reply page call from the cursor. Right after reLoadWapPage, with USERID
        // 7 and topic 42, it reads "javascript:replyList(7,-2,42,<page size>,0,<default mid>)".
        val replyListJsBrige =
                (StringBuilder().append("javascript:replyList(")
                .append(UserHelper.USERID).append(",-2,")
                .append(mTopicId).append(',')
                .append(TopicDetailJsInterface.TOPIC_REPLY_PAGE_SIZE).append(',')
                .append(mJsBridge?.mReplyListSt).append(',')
                .append(mJsBridge?.mReplyListMid).append(')')).toString()
        Log.e("TopicDetailActivity", "replyListJsBrige = $replyListJsBrige")
        // Same API 19 split as above. ReplyListCallback only logs what the page returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript(replyListJsBrige, ReplyListCallback())
        } else {
            lt_activity_topic_detail_reply_layout_wv_layout?.loadUrl(replyListJsBrige)
        }
    }


    /**
     * 根据活动状态设置参加活动按钮
     */
    override fun setLoading(isLoading: Boolean) {
        // Styles the join button from activityStatus, and the isLoading argument is not read. -1
        // hides the button. 0 (not started) and 2 (ended) show it disabled and greyed. 1 shows it
        // enabled in the join colour, and 3 (joined) shows it enabled and greyed. Any other value
        // leaves the previous text and colours on a visible button.
        if (activityStatus == -1) {
            getCountView().visibility = View.GONE
            return
        }
        getCountView().visibility = View.VISIBLE
        when (activityStatus){
            0 -> {//未开始
                getCountView().isEnabled = false
                getCountView().setBackgroundColor(getContext().resources.getColor(R.color.lt_color_huodong_already_join))
                getCountView().text = getContext().getString(R.string.lt_topic_detail_huodong_no_start)
            }

            1 -> {//参加活动
                getCountView().isEnabled = true
                getCountView().setBackgroundColor(getContext().resources.getColor(R.color.bang_color1))
                getCountView().text = getContext().getString(R.string.lt_topic_detail_huodong_no_join)
            }

            2 -> {//活动结束
                getCountView().isEnabled = false
                getCountView().setBackgroundColor(getContext().resources.getColor(R.color.lt_color_huodong_already_join))
                getCountView().text = getContext().getString(R.string.lt_topic_detail_huodong_no_end)
            }

            3 -> {//已参加
                getCountView().isEnabled = true
                getCountView().setBackgroundColor(getContext().resources.getColor(R.color.lt_color_huodong_already_join))
                getCountView().text = getContext().getString(R.string.lt_topic_detail_huodong_aleady_join)
            }
        }
    }

    override fun setReplyCount(reply: Int) {
        // Passes two texts to the scaling reply view. A count of 1234 puts NumberFormatter's form
        // of 1234 into both, while 0 or fewer uses the write-comment text and a fixed prompt.
        if (reply>0){//根据评论数量显示文字
            getReplyCountView().setScaleTexts(getContext().getString(R.string.lt_list_write_comment_text)+ NumberFormatter().formatCount(reply),
                    getContext().getString(R.string.lt_list_comment_text_aleardy)+ NumberFormatter().formatCount(reply) + getContext().getString(R.string.lt_list_comment_text_aleardy_num))
        } else {
            getReplyCountView().setScaleTexts(getContext().getString(R.string.lt_list_write_comment_text).toString(), "快来评论抢占沙发")
        }
    }

    override fun onPraiseSuccess(upNum: Int) {
        // Only updates the stored content, so a later click or bindContent sees the praised state
        // and the new count. This method does not touch any view.
        contentView?.isPraise = TopicDetailObject.IS_PRAISE_ALREADY_PRAISE.toString()
        contentView?.upNum = upNum.toString()
    }

    /**
     * Writes the collect flag back into the stored content. Only an uncollect posts
     * EventBusCancelCollectSuccess with the topic id; collecting posts nothing.
     */
    override fun onCollectResult(isCollect: Boolean) {
        contentView?.isCollect = if (isCollect) TopicDetailObject.IS_COLLECT_ALREADY_COLLECT.toString()
                else TopicDetailObject.IS_COLLECT_NO_COLLECT.toString()
        if (!isCollect) {
            EventBus.getDefault().post(EventBusCancelCollectSuccess(mTopicId))
        }
    }

    /**
     * The same colour goes to the label and the icon, so they always match.
     */
    override fun setCollectState(collectState: Boolean) {
        if (collectState) {
            val color = getContext().resources.getColor(R.color.bang_color12)
            getCollectCountView().text = getContext().getString(R.string.lt_detail_already_collect)
            getCollectCountView().setTextColor(color)
            getCollectIcon().setTextColor(color)
        } else {
            val color = getContext().resources.getColor(R.color.bang_color8)
            getCollectCountView().text = getContext().getString(R.string.lt_detail_no_collect)
            getCollectCountView().setTextColor(color)
            getCollectIcon().setTextColor(color)
        }
    }

    override fun setPraiseState(praiseState: Boolean, praiseCount: Int) {
        if (praiseState) {
            val color = getContext().resources.getColor(R.color.bang_color12)
            getPraiseCountView().setTextColor(color)
            getPraiseIcon().setTextColor(color)
        } else {
            val color = getContext().resources.getColor(R.color.bang_color8)
            getPraiseCountView().setTextColor(color)
            getPraiseIcon().setTextColor(color)
        }
        // A positive count shows its formatted form, and 0 or fewer shows the tap-to-praise text.
        if (praiseCount > 0) {
            getPraiseCountView().text = NumberFormatter().formatCount(praiseCount)
        } else {
            getPraiseCountView().text = getContext().getString(R.string.lt_list_click_zan_text)
        }
    }

    override fun hideOperationLayout() {
        lt_activity_topic_detail_opration_layout.visibility = View.GONE
    }

    override fun setRefreshEnabled(isRefreshEnabled: Boolean) {
        lt_activity_topic_detail_reply_layout_wv_srl.setEnableRefresh(isRefreshEnabled)
    }

    override fun finishLoadMore() {
        lt_activity_topic_detail_reply_layout_wv_srl.finishLoadMore(0)
    }

    /**
     * Reaching the top of the page closes any open refresh header.
     */
    override fun onPageTop(oldl: Int, oldt: Int, l: Int, t: Int) {
        lt_activity_topic_detail_reply_layout_wv_srl.finishRefresh()
    }

    /**
     * Reaching the bottom returns the reply button to its normal state and slides the
     * customer-service icon back if it had slid out. All of this is skipped while isBanTouch is
     * set.
     */
    override fun onPageEnd(oldl: Int, oldt: Int, l: Int, t: Int) {
        if (isBanTouch) return
        this.contentView?.run {
            if (replyStatus == "1") {
                getReplyCountView().animateToState(TopicDetailScaleTextView.normalState)
            }
        }

        if (isAnimating) {
            animator?.reverse()
            isAnimating = false
        }
    }

    /**
     * t is the vertical scroll offset, so t < oldt means the page moved toward its top; for
     * example, oldt 300 and t 250 gives true. That scales the reply button and starts the icon
     * slide once. isAnimating stops it restarting, and only onPageEnd reverses it.
     */
    override fun onScrollChanged(oldl: Int, oldt: Int, l: Int, t: Int) {

        if (isBanTouch) return

        val isScrollLeft = t < oldt
        this.contentView?.run {
            if (replyStatus == "1" && isScrollLeft && getReplyCountView().mCurrentState != TopicDetailScaleTextView.scaledState) {
                getReplyCountView().animateToState(TopicDetailScaleTextView.scaledState)
            }
        }

        if (isScrollLeft) {
            if (!isAnimating) {
                isAnimating = true
                animator?.start()
            }
        }
    }



    /* INNER CLASS */

    class ReplyListAgainCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            Log.e("TopicDetailActivity", "evaluateJavascript replyListAgain() " + value)
        }
    }

    class ReplyListCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            Log.e("TopicDetailActivity", "evaluateJavascript replyList() " + value)
        }

    }

    class PauseAudioCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            Log.e("TopicDetailActivity", "onPause 需要暂停正在播放的语音 evaluateJavascript detailDiantaiAudioStopClickJs() " + value)
        }

    }

    /**
     * Compares the type name with the help-request type string resource.
     */
    override fun isQiuZhuTopic(): Boolean {
        return getTopicTypeName() == getString(R.string.lt_topic_type_qiu_zhu)
    }

    /**
     * Sets the flag that onScrollChanged and onPageEnd check. The WebView's own touch ban is the
     * separate banTouchScreen flag.
     */
    override fun setLoadingBlocked(isBlocked: Boolean) {
        isBanTouch = isBlocked
    }

    override fun isLoadingBlocked(): Boolean {
        return isBanTouch
    }

    /**
     * Saves the playback fields under the keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putString("playId", PlaybackState.lessonId)
            putString("playUrl", PlaybackState.courseId)
            putString("playname", PlaybackState.sourceName)
        }
    }

    override fun isReplyListLoaded(): Boolean {
        // True once mReplyListMid has moved off its default; reLoadWapPage sets it back.
        // ReplyListRetryTask depends on this check.
        return mJsBridge?.mReplyListMid != TopicDetailJsInterface.REPLY_LIST_MID_DEFAULT
    }

    override fun hasExeTiId(): Boolean {
        // Any id of 0 or less, including the default -1, counts as no period. That selects the
        // plain topic URL, topic detail loading and the reply screen without period extras.
        return exeTiId > 0
    }

    override fun banTouchScreen() {
        // Sets the touch ban on the WebView itself, separate from the isBanTouch field.
        lt_activity_topic_detail_reply_layout_wv_layout?.setmIsBanTouchScreen(true)
    }

    override fun unbanTouchScreen() {
        lt_activity_topic_detail_reply_layout_wv_layout?.setmIsBanTouchScreen(false)
    }

    override fun isBanTouchScreen(): Boolean {
        return lt_activity_topic_detail_reply_layout_wv_layout?.isBanTouchScreen() ?: false
    }

    fun setActivityStatus(status: Int) {
        activityStatus = status
    }


    fun setPendingFlag(isPending: Boolean) {
        this.isPending = isPending
    }

    /**
     * resumeCount limits this to the first call for each activity instance. The preference flag
     * persists across launches. Once the guide has been shown, entering from source
     * guideStatusCode clicks the reply button once and then clears fromType. Otherwise the guide
     * is built around the reply button and the flag is set.
     */
    fun showGuideOnce() {
        resumeCount++
        if (resumeCount > 1) return
        // A delegated property backed by a preference named "alreadyshowGuideView". Reading it
        // gets the stored value, and the assignment at the end stores true.
        var alreadyshowGuideView by DelegatesExt.preference(applicationContext, "alreadyshowGuideView", false)
        if (alreadyshowGuideView) {
            // 引导已展示过，从指定来源进入时自动点击评论
            if(fromType == guideStatusCode){
                lt_activity_topic_detail_reply_count_tv.performClick()
                fromType = -1
            }
            return
        }
        val builder = com.blog.www.guideview.GuideBuilder()
        // Highlights the reply button with an overlay alpha of 150 and a rounded, padded
        // highlight. The dp values are converted to pixels for the current density, and touches
        // outside the guide are blocked.
        builder.setTargetView(lt_activity_topic_detail_reply_count_tv).setAlpha(150).setHighTargetCorner(DensityUtil.dp2px(AppContext.getContext(), 18f)).setHighTargetPadding(DensityUtil.dp2px(AppContext.getContext(), 3f)).setOverlayTarget(false).setOutsideTouchable(false)
        val component = GuideConfig()
        component.setAnchor(4)
        component.setFitPosition(32)
        component.setXOffset(DensityUtil.dp2px(AppContext.getContext(), -12f))
        component.setYOffset(DensityUtil.dp2px(AppContext.getContext(), 8f))
        builder.addComponent(component)
        val guide = builder.createGuide()
        guide.setShouldCheckLocInWindow(true)
        guide.show(this)
        alreadyshowGuideView = true
    }

    /**
     * After login the page reloads, so getTopicUrl now includes the user's token. The
     * customer-service icon is decided again as in bindContent. The animator is cancelled and
     * dropped when the icon hides, and created when it shows and none exists.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        reLoadWapPage(getTopicUrl())
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            animator?.cancel()
            animator = null
        } else if (!CustomerServiceHelper.IS_DIFF_VIP) {
            lt_activity_topic_detail_xn_sdv.visibility = View.VISIBLE
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(lt_activity_topic_detail_xn_sdv, "translationX", 0f, (lt_activity_topic_detail_xn_sdv.layoutParams.width / 2).toFloat())
            }
        } else if (UserHelper.USER_IS_SKUVIP) {
            lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            animator?.cancel()
            animator = null
        } else {
            lt_activity_topic_detail_xn_sdv.visibility = View.VISIBLE
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(lt_activity_topic_detail_xn_sdv, "translationX", 0f, (lt_activity_topic_detail_xn_sdv.layoutParams.width / 2).toFloat())
            }
        }
    }

    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        // Only a lesson event for this topic id refreshes the page.
        if (mTopicId == eventBusDianTaiLessonedSuccess.topicId) {
            refreshTopicDetail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful reply reloads the page and increments the stored count ("7" becomes "8") so
        // the button updates without waiting for detail data. It then posts EventBusReplySuccess
        // for this topic.
        if (requestCode == replyRequestCode) {
            //回复帖子成功后的通知
            if (resultCode == replyResultCode) {
                Log.d("TopicDetailActivity", "onActivityResult 收到回复成功的通知")
                refreshTopicDetail()
                // 回复数量加一
                contentView?.apply {
                    replyNum = (replyNum.toIntNoException(0) + 1).toString()
                    setReplyCount(replyNum.toIntNoException(0))
                }
                //在列表中更新该条帖子属性，不进行网络请求
                EventBus.getDefault().post(EventBusReplySuccess(mTopicId))
            }
        }
    }


    @Subscribe
    fun onGiftGivingSuccess(onGiftGivingSuccessEvent: GiftGivingSuccessEvent) {
        // Refreshes on any gift success event, without comparing topic ids.
        refreshTopicDetail()
    }

    /**
     * A topic with a period id uses the app topic URL built from the device id. Otherwise
     * UserHelper.PASSWORD is sent as the token for logged-in users and "" for others.
     * isSpecialTopic then picks the special or the detail URL.
     */
    override fun getTopicUrl(): String {
        val topicDetailWapPageUrl: String
        if (hasExeTiId()) {
            // 有期数 id 的话题使用 app 话题页面
            val deviceId = UniqueIdHelper.getUniqueId()
            topicDetailWapPageUrl = ForumServices.getAppTopicUrl(mTopicId, deviceId)
        } else {// 登录用户带上 token
            val token: String
            if (UserHelper.USERID > 0) {
                token = UserHelper.PASSWORD
            } else {
                token = ""
            }
            if (isSpecialTopic(getTopicTypeName())) {
                topicDetailWapPageUrl = ForumServices.getTopicSpecialUrl(applicationContext, UserHelper.USERID, token,
                        AppTypeHelper.APP_TYPE, mTopicId, SkuHelper.GROUP_ID)
            } else {
                topicDetailWapPageUrl = ForumServices.getTopicDetailUrl(applicationContext, UserHelper.USERID, token,
                        AppTypeHelper.APP_TYPE, mTopicId, SkuHelper.GROUP_ID)
            }
        }
        if (TextUtils.isEmpty(topicDetailWapPageUrl)) {
            lastTopicUrl = topicDetailWapPageUrl
        }
        Log.d(className, "getTopicUrl() topicId = $mTopicId")

        return topicDetailWapPageUrl
    }

    /**
     * 微信分享时把链接中的 isWeChat 参数改为 1
     */
    private object WechatShareCustomizer : ShareContentCustomizeCallback {
        /**
         * Changes only WeChat shares, turning "&isWeChat=0" into "&isWeChat=1" in titleUrl. Other
         * platforms, or URLs without that exact text, stay unchanged.
         */
        override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
            if (platform.name == Wechat.NAME) {
                paramsToShare.titleUrl = paramsToShare.titleUrl.replace("&isWeChat=0", "&isWeChat=1")
            }
        }
    }

}
