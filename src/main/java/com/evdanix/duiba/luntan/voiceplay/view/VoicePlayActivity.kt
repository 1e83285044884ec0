/*
 * Shows a full-screen player for one audio track. It drives the shared VoicePlayer singleton and
 * mirrors its state in a seek bar, two time labels, a play/pause button and a rotating cover
 * image. Launch data comes in through intent extras set by start. The title, cover URL and lesson
 * count are saved to preferences, so a later launch without them reuses the last values. initData
 * decides whether to reuse, reset or load the player and asks before using mobile data. The
 * presenter returns the blurred background and share text through PlayView callbacks. EventBus
 * events keep the button and rotation in step with playback changed elsewhere.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.getUrl
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.b.CommonUtils2
import com.evdanix.duiba.duiabang_core.b.DialogUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.util.LuntanUtils
import com.evdanix.duiba.luntan.util.NumberFormatter
import com.evdanix.library.util.UniqueIdHelper
import com.evdanix.duiba.luntan.voiceplay.PauseEvent
import com.evdanix.duiba.luntan.voiceplay.PlaybackEvent
import com.evdanix.duiba.luntan.voiceplay.PlaybackState
import com.evdanix.duiba.luntan.voiceplay.PreparedEvent
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.duiba.luntan.voiceplay.model.PlayConfig
import com.evdanix.duiba.luntan.voiceplay.presenter.VoicePlayPresenterImpl
import com.evdanix.duiba.luntan.voiceplay.event.NetCompleteEntity
import com.evdanix.duiba.luntan.voiceplay.event.ShareInfo2
import com.evdanix.library.share.ShareHelper2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 音频播放界面
 */
class VoicePlayActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener, PlayView {
    /**
     * Filled from the presenter's share response in showShareInfo. If still empty when sharing,
     * shareVoice falls back to the saved title and a string resource.
     */
    var shareTitle: String = ""
    var shareContent: String = ""
    //旋转动画
    val rotate by lazy {
        // Created on first use and bound to the cover view found at that moment, so it must not be
        // touched before the layout is set; initViews configures its speed and repetition.
        ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.sdv_voice_image), "rotation", 0f, 360f)
    }

    /**
     * Last value reported by the seek bar. It is updated by both user drags and programmatic
     * progress sets, and onStopTrackingTouch seeks to whatever was stored last.
     */
    private var progress: Int = 0
    /**
     * 是否已经开始过播放
     */
    private var playStarted = false
    /**
     * 已经自动播放
     */
    var autoPlayed = false

    /**
     * Refreshed from the launching intent in initData and again in onNewIntent, so a reused
     * instance takes the newer caller's value.
     */
    private var fromWhere:String? = notTopicDetail

    /**
     * 数据持久化
     */
    private var voicetopid by DelegatesExt.preference(this, voiceIdPrefKey, defaultVoiceId)
    /**
     * These preference-backed fields outlive the screen. A launch without a name or cover URL
     * falls back to the last saved one, and the first-ever launch falls back to the companion
     * defaults.
     */
    private var voicetopname by DelegatesExt.preference(this, voiceNamePrefKey, defaultVoiceName)
    private var blurbitmapUrl by DelegatesExt.preference(this, voiceUrlPrefKey, defaultBlurUrl)
    /**
     * 退出界面后仍然记录课程数，用于显示
     */
    private var mLessonNumSaveToShare by DelegatesExt.preference(this, "lessonNumSaveToShare", 0)


    /**
     * The presenter receives this activity as both context and view, and answers through
     * showBlurredBackground and showShareInfo.
     */
    val mvoiceplayPresenterimpl by lazy { VoicePlayPresenterImpl(this, this) }
    /**
     * Created lazily by showProgressDialog and reused for every later show and dismiss on this
     * screen.
     */
    private var progressDialog2: LayoutDialog? = null

    override fun getLayoutId(): Int = R.layout.lt_activity_voiceplay

    /**
     * Extra keys, preference keys and defaults shared by start and the activity. The public
     * getters expose the extra keys to callers that build their own intents.
     */
    companion object {
        private val noTaskId = -1
        /**
         * Static, so it survives across instances. initData sets it to the task id of the most
         * recently set-up player screen, and it stays at noTaskId until one is created.
         */
        private var playTaskId = noTaskId
        private val blurUrlExtra = "blururl"
        private val voiceUrlExtra = "voiceurl"
        private val fromWhereExtra = "from_where"
        private val lessonNumExtra = "lessonNum"
        private val voiceNameExtra = "voicename"
        private val voiceIdExtra = "voiceid"
        private val defaultBlurUrl = "http://img.example//headpic/2018/01/15/1135023QQ_9ECB8BB5399A89C70C5CC8B64C0EE75A.jpeg"
        private val defaultVoiceName = "电台播放"
        private val defaultVoiceId = "-1"
        private val topicDetailFrom = "topic_detail"
        private val notTopicDetail = "not_topic_etail"
        //持久化键
        private val voiceNamePrefKey = "voicename"
        private val voiceIdPrefKey = "voiceid"
        private val voiceUrlPrefKey = "voiceUrl"
        private val defaultLessonNum = 9

        /**
         * 获取模糊url的key
         */
        val blurUrlKey: String; get() = blurUrlExtra
        val voiceUrlKey: String; get() = voiceUrlExtra
        val fromWhereKey: String; get() = fromWhereExtra
        val lessonNumKey: String; get() = lessonNumExtra
        val voiceNameKey: String; get() = voiceNameExtra
        val voiceIdKey: String; get() = voiceIdExtra
        val notTopicDetailFrom: String; get() = notTopicDetail

        /**
         * Builds the launch intent. Null arguments are stored as null extras and read back as null
         * by the lazy fields below. No voice id extra is added here, so voiceId is only set when a
         * caller puts voiceIdKey itself.
         */
        fun start(context: Context, lessnum: Int, blurUrl: String?, url: String?, voicename: String? = "",
                  from_where: String? = notTopicDetailFrom) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            // Starting an activity from a non-activity context such as an application or service
            // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(blurUrlKey, blurUrl)
            intent.putExtra(fromWhereKey, from_where)
            intent.putExtra(voiceUrlKey, url)
            intent.putExtra(voiceNameKey, voicename)
            intent.putExtra(lessonNumKey, lessnum)
            context.startActivity(intent)
        }

    }

    /**
     * Read once from the intent that created this instance. onNewIntent does not replace that
     * intent and the lazy values are cached, so a reused instance keeps its first launch's URL,
     * name and lesson count.
     */
    val blurUrl: String? by lazy { intent.getStringExtra(blurUrlKey) }
    val VoiceUrl: String? by lazy { intent.getStringExtra(voiceUrlKey) }
    val voiceName: String? by lazy { intent.getStringExtra(voiceNameKey) }
    val voiceId: String? by lazy { intent.getStringExtra(voiceIdKey) }
    /**
     * Defaults to 0 when the extra is missing, and onCreate treats 0 as "no new count".
     */
    val mLessonNum: Int by lazy { intent.getIntExtra(lessonNumKey, 0) }
override fun onCreate(savedInstanceState: Bundle?) {
    //开启动画
    overridePendingTransition(R.anim.lt_push_buttom_in, 0)
    // Only a positive count overwrites the saved one. A launch with 12 saves 12; a later launch
    // with 0 or no extra keeps showing 12.
    if(mLessonNum>0)
    mLessonNumSaveToShare = mLessonNum
    super.onCreate(savedInstanceState)

    // These keys pair with those written in onSaveInstanceState, so a recreated activity restores
    // the lesson id, course id and source name into PlaybackState.
    if (savedInstanceState != null) {
        //activity被销毁，尝试从bundle中获取播放信息
        PlaybackState.lessonId = savedInstanceState.getString("playId")
        PlaybackState.courseId = savedInstanceState.getString("playUrl")
        PlaybackState.sourceName = savedInstanceState.getString("playname")
    }
    // The analytics event id is the group id with a fixed suffix appended, so each group reports
    // under its own event.
    MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "diantai")
}


override fun initData() {
    // Saves this screen's task id in the shared companion field.
    playTaskId=getTaskId()
    //如果fromWhere为空，后面也不影响
    fromWhere = intent?.getStringExtra(fromWhereExtra)

    // Picks the title in priority order: the intent name, then the saved name, then the default.
    // Only a fresh intent name is written back, so the share text uses the latest real title.
    if (voiceName.isNullOrEmpty()) {
        if (voicetopname.isNullOrEmpty())
            findViewById<TextView>(R.id.tv_voiceplay_title).text = defaultVoiceName
        else findViewById<TextView>(R.id.tv_voiceplay_title).text = voicetopname
    } else {
        findViewById<TextView>(R.id.tv_voiceplay_title).text=voiceName
        voicetopname=voiceName!!//记录标题,用于分享
    }

    //记录主题Id
    if(!voiceId.isNullOrEmpty())
        voicetopid=voiceId!!


    // Both branches load the blur and the cover from blurbitmapUrl. The else branch first
    // overwrites it with the intent URL, so a new track replaces the saved cover while a launch
    // without one reuses it.
    if (blurUrl.isNullOrEmpty()) {
        mvoiceplayPresenterimpl.loadBlurredBitmap(voiceUrl = blurbitmapUrl, activity = this)
        findViewById<SimpleDraweeView>(R.id.sdv_voice_image)?.let {
            val imageRequest = FrescoApi.getUriByNetUrl(blurbitmapUrl)
            FrescoApi.setImageURI(it, imageRequest)
        }
    } else {
        blurbitmapUrl=blurUrl!!//记录新主题模糊背景图，用于分享

        mvoiceplayPresenterimpl.loadBlurredBitmap(voiceUrl = blurbitmapUrl, activity = this)
        findViewById<SimpleDraweeView>(R.id.sdv_voice_image)?.let {
            //如果是一个新的音频界面，我们就用新音频的url，否则就用我们之前获取保存的
            val imageRequest = FrescoApi.getUriByNetUrl(blurbitmapUrl)
            FrescoApi.setImageURI(it, imageRequest)
        }
    }


    // If the shared player holds a different URL than PlaybackState.courseId, its saved resume
    // position is reset to 0 and the player is released. The position is stored under
    // positionKeyPrefix plus that URL, so the next load of that track starts from the beginning.
    VoicePlayer.INSTANCE.mediaPlayer?.let {
        if (it.getUrl() != PlaybackState.courseId) {
            //试图播放其他音频，我们重置状态
            var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext,
                    "${VoicePlayer.positionKeyPrefix}${it.getUrl()}", VoicePlayer.defaultPosition)
            currentposition = 0
            VoicePlayer.INSTANCE.release()
        }
    }


    //一、 如果是从其他界面进入，进度条和时间更新
    if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
        //有网络
        if (NetworkUtils2.isWifiConnected(applicationContext))
        //wifi直接播放
            updateProgressUi()
        else {
            //4g,如果已经选择过下载，那么直接显示信息
            if (PlaybackState.autoPlay) {
                updateProgressUi()
            } else {
                //4g而且没有选择过下载，提示是否使用4g下载
                DialogUtils.showConfirmDialog(
                        this, "是", "否", getString(R.string.enalbe234gdownload), false,
                        {
                            // This callback only dismisses the loading dialog and pauses a playing
                            // player. It leaves autoPlay unset, so the prompt appears again on the
                            // next visit.
                            dismissProgressDialog()
                            VoicePlayer.INSTANCE.mediaPlayer?.run {
                                if (isPlaying) pause()
                            }
                        },
                        {
                            // This callback reuses a playing player through updateProgressUi, or
                            // starts a load when the player is paused or missing. Setting
                            // PlaybackState.autoPlay makes later visits on mobile data skip the
                            // prompt.
                            VoicePlayer.INSTANCE.mediaPlayer?.apply {
                                if (isPlaying) {
                                    updateProgressUi()
                                    autoPlayed = true
                                } else {
                                    startPlayback()
                                    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                                    autoPlayed = true
                                }
                            } ?: let {
                                startPlayback()
                                findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                                autoPlayed = true
                            }
                            PlaybackState.autoPlay = true

                        }
                )


            }

        }
    } else {
        ToastUtils.show(this, getString(R.string.bang_nonet))
    }


    // Fetches share title and content. The result arrives in showShareInfo, and errors reach the
    // empty callbacks below, which leave the share fallbacks in place.
    mvoiceplayPresenterimpl.loadShareInfo(AppTypeHelper.APP_TYPE, defaultLessonNum, this)
}

    /**
     * 更新进度
     */
    fun updateProgressUi() {

        // Syncs the seek bar and both time labels from the existing player first. A playing player
        // is then reloaded through startPlayback, with the loading dialog shown only when the
        // intent URL differs from the playing one. A paused player is just displayed.
        VoicePlayer.INSTANCE.mediaPlayer?.apply {
            findViewById<SeekBar>(R.id.seekbar_mission).apply {
                max = duration
            }
            findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(duration.toLong())
            findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(currentPosition.toLong())
            findViewById<SeekBar>(R.id.seekbar_mission).progress = currentPosition
            if (isPlaying) {
                findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                VoiceUrl?.let {
                    //如果当前音频链接，与我们要跳转到的音频链接不同，我们显示diagloading
                    if (it != this.getUrl()) showProgressDialog()
                }
                startPlayback()
                autoPlayed = true
            } else {
                findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false
            }
        } ?: let {
            showProgressDialog()
            startPlayback()
            autoPlayed = true

        }
    }


    /**
     * 开始播放
     */
    fun startPlayback() {
        // Marks that a load was issued from this screen, which makes togglePlayPause resume the
        // player instead of calling play.
        playStarted = true
        // A missing intent URL calls load without a url argument, so VoicePlayer's default
        // applies. Both callbacks dismiss the loading dialog. On error, the max and total time are
        // still set from the player, but the played time shows 0 and the seek position is left
        // unchanged.
        if (VoiceUrl == null) {
            VoicePlayer.INSTANCE.load(callback = { player, isError ->
                dismissProgressDialog()
                if (!isError) {
                    findViewById<SeekBar>(R.id.seekbar_mission).apply {
                        max = player.duration
                    }
                    findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(player.currentPosition.toLong())
                    findViewById<SeekBar>(R.id.seekbar_mission).progress = player.currentPosition
                } else {
                    findViewById<SeekBar>(R.id.seekbar_mission).apply {
                        max = player.duration
                    }
                    findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(0)
                }
            })
        } else {
            VoicePlayer.INSTANCE.load(url = VoiceUrl, callback = { player, isError ->

                dismissProgressDialog()
                if (!isError) {
                    findViewById<SeekBar>(R.id.seekbar_mission).apply {
                        max = player.duration
                    }
                    findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(player.currentPosition.toLong())
                    findViewById<SeekBar>(R.id.seekbar_mission).progress = player.currentPosition
                } else {
                    findViewById<SeekBar>(R.id.seekbar_mission).apply {
                        max = player.duration
                    }
                    findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(0)
                }
            })
        }
        // start restarts the rotation from 0 degrees, unlike the resume calls elsewhere, which
        // continue from the current angle.
        rotate.start()
    }


override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Only the source marker is refreshed. The lazy URL, name and lesson count keep the values
    // from the first launch.
    fromWhere = intent?.getStringExtra(fromWhereExtra)

}

override fun initViews() {
    //可拖动
    findViewById<SeekBar>(R.id.seekbar_mission)?.setOnSeekBarChangeListener(this)
    //平滑
    var linearInterpolator = LinearInterpolator()

    //设置旋转速度
    rotate.duration = 20000;
    //设置匀速
    rotate.interpolator = LinearInterpolator()
    //设置重复模式
    rotate.repeatCount = ValueAnimator.INFINITE
    // One full turn every 20 seconds at constant speed, repeating until paused or ended. RESTART
    // jumps from 360 back to 0, which looks seamless for a full turn.
    rotate.repeatMode = ValueAnimator.RESTART
    // Shows the saved lesson count, so a launch without a count still displays the last one.
    findViewById<TextView>(R.id.diantai_play_lesson_num_tv).text = NumberFormatter().formatCount(mLessonNumSaveToShare)
    // All clickable views are registered with throttled clicks that route to click.
    bindClicks()


    // INVISIBLE rather than GONE keeps the layout space when a feature is off, so the neighbouring
    // controls do not move.
    val giftConfig = GiftGivingConfig()
    if (giftConfig.isGiftGivingEnabled(applicationContext)) {
        findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.VISIBLE
    } else {
        findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.INVISIBLE
    }


    val playConfig = PlayConfig()
    if (playConfig.isJumpToTopicDetailEnabled(applicationContext)) {
        findViewById<RelativeLayout>(R.id.rl_gotodetail).visibility = View.VISIBLE
    } else {
        findViewById<RelativeLayout>(R.id.rl_gotodetail).visibility = View.INVISIBLE
    }

}


override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Back is routed through onBackPressed so the key gets the same exit animation as the back
    // button on screen.
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
        onBackPressed()
        true
    } else super.onKeyDown(keyCode, event)
}

override fun onResume() {
    super.onResume()
    // Re-applied on every resume and also from the gift dialog callback, PreparedEvent and
    // mobile-data playback, so the bar setup is restored after each of these.
    setupStatusBar()


}

fun setupStatusBar() {
    // Does nothing when the base class has no immersionBar. titleBar applies its adjustment to the
    // toolbar under the transparent status bar, and the navigation bar is hidden only on devices
    // that have one.
    immersionBar?.run {
        transparentStatusBar()
        titleBar(findViewById<Toolbar>(R.id.voiceplay_toolbar)).init()
        if (ImmersionBar.hasNavigationBar(this@VoicePlayActivity)) {
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        }
    }
}


fun bindClicks() {
    findViewById<RelativeLayout>(R.id.ll_back)?.let { ClickThrottler.setThrottledClick(it, this) }
    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.let { ClickThrottler.setThrottledClick(it, this) }
    findViewById<IconFontTextView>(R.id.tv_if_share)?.let { ClickThrottler.setThrottledClick(it, this) }
    findViewById<RelativeLayout>(R.id.rl_gift)?.let { ClickThrottler.setThrottledClick(it, this) }
    findViewById<RelativeLayout>(R.id.rl_gotodetail)?.let { ClickThrottler.setThrottledClick(it, this) }
}


/**
 * The exit animation is set right after finish so it replaces the default transition for this
 * close.
 */
override fun onBackPressed() {
    finish()
    overridePendingTransition(0, R.anim.lt_push_buttom_out)
}

override fun click(view: View) {
    // Matches the clicked view by comparing it with each looked-up view, so only the views
    // registered in bindClicks trigger an action.
    when (view) {
        findViewById<RelativeLayout>(R.id.ll_back) -> {
        finish()
        //退出动画
       overridePendingTransition(0, R.anim.lt_push_buttom_out)
    }
        //播放
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)->{
            togglePlayPause()
        }
        findViewById<IconFontTextView>(R.id.tv_if_share)->{
            //分享

            shareVoice()
        }
        findViewById<RelativeLayout>(R.id.rl_gift)->{
            //打赏
            showGiftDialog()
        }
        // Requires PlaybackState.lessonId to be a numeric string, because it is converted with
        // toLong before opening the detail screen.
        findViewById<RelativeLayout>(R.id.rl_gotodetail)->{
            //跳到详情页
            TopicDetailActivity.start(this,PlaybackState.lessonId.toLong(),getString(R.string.lt_topic_type_diantai),blurbitmapUrl)
        }
    }
}

/**
 * 打赏
 */
fun showGiftDialog() {
    // A positive USERID counts as logged in. Otherwise a broadcast asks for the login screen
    // instead of opening the dialog. The dialog's close callback re-applies the status bar setup.
    if (UserHelper.USERID > 0) {
        GiftGivingBottomSheetDialog(this, PlaybackState.lessonId.toLong(), true, { setupStatusBar() }).show()
    } else {
        LuntanBroadcasts().sendOpenLoginBroadcast(applicationContext)
    }
}

/**
 * 分享
 */
fun shareVoice() {
    // The first callback shares and the second releases the player, closes the screen and clears
    // autoPlay, so the next visit on mobile data asks again.
    showShareDialog(this, {
        if (!ShareHelper.IS_NEAD_SHARE) {
            ToastUtils.show(applicationContext, R.string.lt_no_share_toast)
        } else {
            // The share link is built from the current lesson id, a device-unique id, the group id
            // and the app type.
            val url = ForumServices.getShareTopicUrl(PlaybackState.lessonId.toLong(), UniqueIdHelper.getUniqueId(this),
                    SkuHelper.GROUP_ID, 1, 1, AppTypeHelper.APP_TYPE)
            if (shareContent.isEmpty()) shareContent = voicetopname
            if (shareTitle.isEmpty()) shareTitle = getString(R.string.bang_topic_share_title)
            ShareHelper2.share(applicationContext, shareTitle, shareContent, url, blurbitmapUrl, object : ShareContentCustomizeCallback {
                override fun onShare(plat: Platform, paramsToShare: Platform.ShareParams) {
                    // The link is built with the flag set to 0; for WeChat only, that exact
                    // substring is switched to 1. A link without the substring is left unchanged.
                    if (plat.name == Wechat.NAME) {
                        //针对微信，修改链接参数
                        paramsToShare.titleUrl = paramsToShare.titleUrl.replace("&isWeChat=0", "&isWeChat=1")
                    }
                }

            })
        }

    }, { VoicePlayer.INSTANCE.release();finish();PlaybackState.autoPlay = false;overridePendingTransition(0, R.anim.push_top_out) })
}

/**
 * 收到无网络播放结束的消息
 */
@Subscribe(threadMode = ThreadMode.MAIN)
fun onNoNetComplete(event: NetCompleteEntity) {
    // Runs on the main thread because of ThreadMode.MAIN, so the views can be updated directly. It
    // pauses the player and shows the button as not playing.
    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false
    VoicePlayer.INSTANCE.pause()
    // Animator.pause exists from API 19, so older devices end the rotation instead, which resets
    // it to the start angle.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        rotate.pause()
    } else rotate.end()//4.4以前，pause不可用，我们选择结束

}

/**
 * The button's selected state is treated as "playing". A selected button pauses. An unselected one
 * starts playback, going through the same network checks as initData the first time; after that it
 * plays directly.
 */
fun togglePlayPause() {
    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.apply {
        if (this.isSelected) {
            //暂停逻辑
            this.isSelected = false
            VoicePlayer.INSTANCE.pause()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotate.pause()
            } else rotate.end()//4.4以前，pause不可用，我们选择结束


        } else {

            //播放音频
            if (!autoPlayed) {
                // Mirrors initData: Wi-Fi plays at once, mobile data plays only after the autoPlay
                // confirmation, and with no network only a toast is shown while the button stays
                // unselected.
                if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    //有网络
                    if (NetworkUtils2.isWifiConnected(applicationContext)) {
                        //Wifi下，直接自动播放
                        startPlayback()
                        autoPlayed = true
                        this.isSelected = true
                    } else {
                        //加流量
                        if (PlaybackState.autoPlay) {
                            //已经弹过
                            startPlayback()
                            autoPlayed = true
                            this.isSelected = true
                            setupStatusBar()
                        } else
                        //没有点击过，弹出4g提示
                            DialogUtils.showConfirmDialog(
                                    this@VoicePlayActivity, "是", "否", getString(R.string.enalbe234gdownload), false,
                                    {
                                        // This callback pauses a playing player and leaves the
                                        // button unselected. The other one starts playback, marks
                                        // the button and sets autoPlay for later visits.
                                        dismissProgressDialog()
                                        VoicePlayer.INSTANCE.mediaPlayer?.run {
                                            if (isPlaying) pause()
                                        }
                                    },
                                    {
                                        startPlayback()
                                        autoPlayed = true
                                        this.isSelected = true
                                        setupStatusBar()
                                        PlaybackState.autoPlay = true
                                    }
                            )
                    }
                } else {
                    //没网络
                    ToastUtils.show(this@VoicePlayActivity, getString(R.string.bang_nonet))

                }

            } else {
                //已经点过，直接播放
                this.isSelected = true
                // playStarted means a load was already issued from this screen, so the existing
                // player is resumed and progress updates are restarted. Otherwise play() is called
                // and its callback fills in the seek bar and times.
                if (playStarted) {
                    // Restarts the existing player and its progress updates without reloading the
                    // source.
                    VoicePlayer.INSTANCE.mediaPlayer?.start()
                    VoicePlayer.INSTANCE.startProgressUpdates()
                } else
                    VoicePlayer.INSTANCE.play { player, isError ->
                        dismissProgressDialog()
                        // On success the callback also re-marks the button as playing. On error it
                        // shows the total time with 0 played and leaves the seek position
                        // unchanged.
                        if (!isError) {
                            findViewById<SeekBar>(R.id.seekbar_mission).apply {
                                max = player.duration
                            }
                            findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                            findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(player.currentPosition.toLong())
                            findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                            findViewById<SeekBar>(R.id.seekbar_mission).progress = player.currentPosition
                        } else {
                            findViewById<SeekBar>(R.id.seekbar_mission).apply {
                                max = player.duration
                            }
                            findViewById<TextView>(R.id.tv_time_all)?.text = CommonUtils2.formatTime(player.duration.toLong())
                            findViewById<TextView>(R.id.tv_time_played)?.text = CommonUtils2.formatTime(0)

                        }
                    }


                // Resumes from the paused angle where Animator.resume exists; older devices
                // restart the rotation from 0, since their pause path ended it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotate.resume()
                } else rotate.start()
            }

        }
    }
}

/**
 * Supplies this activity as the context the presenter's view interface asks for.
 */
override fun getContext3(): Context {
    return this
}

/**
 * Without a thread mode, EventBus delivers on the posting thread. The button is unselected and the
 * rotation stops whichever way playback was paused.
 */
@Subscribe
fun onEvent(voiceinfo: PauseEvent) {
    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        rotate.pause()
    } else rotate.end()
}

@Subscribe
fun onEvent(voiceinfo: PlaybackEvent) {
    // Updates the UI only while a player instance exists, so an event that arrives after release
    // changes nothing.
    VoicePlayer.INSTANCE.mediaPlayer?.let {
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotate.resume()
        } else rotate.start()
    }

}

@Subscribe
fun onEvent(voiceinfo: PreparedEvent) {
    // Marks the button as playing once the player reports it is prepared, and re-applies the bar
    // setup.
    findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
    setupStatusBar()
}


/**
 * 显示背景模糊图
 */
override fun showBlurredBackground(bitmap: Bitmap?) {
    // A null bitmap from the presenter leaves the current background in place. One specific device
    // model always gets the unblurred bitmap.
    bitmap?.let { bit ->
        if (Build.MODEL.contains("Coolpad 8297W")) {
            findViewById<ImageView>(R.id.iv_blur).setImageBitmap(bit)
        } else {
            // JELLY_BEAN is API 16, so the strict comparison blurs only from API 17 upward.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                //android 4.2以上，模糊处理
                findViewById<ImageView>(R.id.iv_blur).setImageBitmap(blurBitmap(this, bit))
            } else {
                //4.2以下，直接show
                findViewById<ImageView>(R.id.iv_blur).setImageBitmap(bit)
            }
        }

    }
}

/**
 * Stores the position even when fromUser is false, so the stored value follows programmatic
 * updates too.
 */
override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    this.progress = progress
}

override fun onStartTrackingTouch(seekBar: SeekBar?) {

}

/**
 * 拖动结束时，跳转到对应进度
 */
override fun onStopTrackingTouch(seekBar: SeekBar?) {
    // Seeks only once the drag ends, so intermediate positions during the drag do not restart
    // playback.
    VoicePlayer.INSTANCE.seekTo(progress)
}


override fun onDestroy() {
    super.onDestroy()
    // Ending the infinite rotation stops it from running against this screen's view after
    // destruction.
    rotate.end()
    (findViewById<ImageView>(R.id.iv_blur).drawable as? BitmapDrawable)?.bitmap?.run {
        if (!isRecycled) recycle()
    }
    Log.e("bug", "jinlai1")
}

override fun onPause() {
    super.onPause()
    Log.e("bug", "jinlai")
}

override fun showNetworkError(throwable: Throwable) {
}

override fun showError(throwable: Throwable) {
}

override fun showFailure(throwable: Throwable) {
}

override fun showLoading() {
}

override fun hideLoading() {
}

@Subscribe(threadMode = ThreadMode.MAIN)
fun onMediaPlayEvent(event: LuntanUtils) {
}


/**
 * Only non-null title and content overwrite the current values; a null resInfo changes nothing.
 */
override fun showShareInfo(shareinfo: BaseModle<ShareInfo2>) {
    shareinfo.resInfo?.apply {
        this.txTitle?.let {
            shareTitle=it
        }
        this.txContent?.let {
            shareContent=it
        }
    }
}

/**
 * 显示等待框
 */
fun showProgressDialog() {
    // Built once with outside touches disabled, so the user cannot dismiss it by tapping around it
    // while loading.
    if (progressDialog2 == null) {
        progressDialog2 = LayoutDialog(this, R.style.lt_progressDialogCircle, R.layout.lt_progress_user).apply {
            setCanceledOnTouchOutside(false)
        }
    }
    // show can throw if the activity window is no longer valid, so the failure is logged and the
    // screen carries on.
    try {
        progressDialog2?.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
fun dismissProgressDialog() {
    // Does nothing if the dialog was never created or is already hidden, so callbacks may call it
    // freely.
    progressDialog2?.let {
        if (progressDialog2!!.isShowing) {
            try {
                progressDialog2?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}

override fun onSaveInstanceState(outState: Bundle) {
    // Writes the PlaybackState fields under the keys that onCreate reads back when the activity is
    // recreated.
    super.onSaveInstanceState(outState)
    //保存播放状态
    outState?.putString("playId", PlaybackState.lessonId)
    outState?.putString("playUrl", PlaybackState.courseId)
    outState?.putString("playname", PlaybackState.sourceName)
}

}
