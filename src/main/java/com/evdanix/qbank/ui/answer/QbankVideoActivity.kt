/*
 * Plays one question-bank video and drives it through the QbankMediaController. Intent extras give
 * the video id, an optional local file path and paper mode/state; the view model loads the video
 * list, and its observer sets the stream URL on the QbankVideoView, falling back to the local
 * file. The play button checks the network: on Wi-Fi it starts through the controller, otherwise a
 * dialog asks first. The activity acts as the controller's PlayerControl and is attached to it in
 * onPrepared, where a start requested before preparation is finished. A seconds counter runs while
 * the screen is resumed and is posted on EventBus at each pause, and sensor angles force portrait
 * or landscape, with the container resized on each configuration change.
 */
package com.evdanix.qbank.ui.answer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankVideoViewModel
import com.evdanix.qbank.view.LayoutDialog
import com.evdanix.qbank.view.videoview.QbankMediaController
import com.evdanix.qbank.view.videoview.QbankVideoView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class QbankVideoActivity : QbankBaseActivity(), MediaPlayer.OnPreparedListener, QbankMediaController.PlayerControl {

    lateinit var finishBackLayout: RelativeLayout
    lateinit var videoViewParent: RelativeLayout
    lateinit var startPlayButton: ImageView
    private var videoView: QbankVideoView? = null
    private var mediaController: QbankMediaController? = null
    private var videoId: String? = null
    private var notWifiDialog: LayoutDialog? = null
    private var cancelPlayText: TextView? = null
    private var againPlayText: TextView? = null
    private var paperMode: Int = 0
    private var paperState: Int = 0
    private var orientationListener: OrientationEventListener? = null
    private lateinit var videoViewModel: QbankVideoViewModel
    /**
     * Set when play is tapped on Wi-Fi, possibly before the player is prepared, so that onPrepared
     * can finish the start and then clear the flag.
     */
    private var pendingStart: Boolean = false//该视频是否等待开始
    /**
     * Never reset, so it keeps adding up across resume/pause cycles, and each post carries the
     * running total.
     */
    var timerSeconds = 0//计时时间
    var timerDisposable: Disposable? = null
    private lateinit var localPath: String
    var playUrl: String = ""

    override fun getLayoutId(): Int = R.layout.nqbank_activity_playvideo

    override fun createViewModel(): QbankBaseViewModel {
        videoViewModel = ViewModelProviders.of(this).get(QbankVideoViewModel::class.java)
        videoViewModel.getVideoLiveData().observe(this, videoListObserver)
        return videoViewModel
    }

    override fun initData(bundle: Bundle?) {
        // Resets the controller's static play state before a new video is shown.
        QbankMediaController.playState = 0
        videoId = intent.getStringExtra("videoId")
        // A missing or empty extra becomes "", so the lateinit field is always set before the
        // observer reads it.
        if (!intent.getStringExtra("localPath").isNullOrEmpty()) {
            localPath = intent.getStringExtra("localPath")
        } else {
            localPath = ""
        }
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
    }

    override fun initView(view: View?) {
        finishBackLayout = findViewById<View>(R.id.img_recoderfinishBack) as RelativeLayout
        videoView = findViewById<View>(R.id.videoView_finish) as QbankVideoView
        videoViewParent = findViewById<View>(R.id.fl_videoView_parent) as RelativeLayout
        startPlayButton = findViewById<View>(R.id.recodefinidh_starplay) as ImageView
        videoView?.setOnPreparedListener(this)
        mediaController = QbankMediaController(this)
        videoView?.setOnCompletionListener { mediaController?.onVideoCompleted() }
        notWifiDialog = LayoutDialog(this, R.layout.nqbank_dialog_notwifiplay)
        // Both dialog buttons are looked up in the dialog's content view, not the activity layout,
        // and share the activity's click listener.
        againPlayText = notWifiDialog?.contentView?.findViewById<View>(R.id.text_againplay4g) as TextView
        cancelPlayText = notWifiDialog?.contentView?.findViewById<View>(R.id.text_cancelplay1) as TextView
    }

    override fun loadData() {
        //设置videoView在屏幕上的高度
        val textureHeight = ScreenUtils.getScreenWidth() / 16 * 9
        // Sizes the container to a 16:9 box at full screen width; integer division truncates, so a
        // 1080-pixel width gives 1080 / 16 = 67, times 9 = 603 pixels high.
        val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), textureHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        videoViewParent.layoutParams = layoutParams
        // Needs videoViewModel from createViewModel and videoId from initData; the !! throws if
        // the "videoId" extra was absent.
        videoViewModel.loadVideo(videoId!!)
    }

    override fun initListener() {
        enableOrientationListener()//做屏幕的旋转处理
        finishBackLayout.setOnClickListener(clickListener)
        startPlayButton.setOnClickListener(clickListener)
        cancelPlayText?.setOnClickListener(clickListener)
        againPlayText?.setOnClickListener(clickListener)
    }

    /**
     * 视频加载成功获取资源列表
     */
    private val videoListObserver = Observer<List<VideoEntity>> { qbankVideoEntities ->
        if (qbankVideoEntities != null) {
            if (qbankVideoEntities.size > 1) {
                //进行排序
                Collections.sort(qbankVideoEntities, VideoQualityComparator)
                // The URL is taken from whichever entry is first after the sort.
                playUrl = qbankVideoEntities[0].playurl
                Log.e("videoUrl", "pathUrl:$playUrl")
            } else {
                playUrl = qbankVideoEntities[0].playurl
            }
            if (!StringUtils.isEmpty(playUrl)) {
                // A non-empty remote URL wins; the local file is used only when the URL is empty,
                // and only if it exists and is non-empty.
                videoView?.setVideoURI(Uri.parse(playUrl))
            } else if (!StringUtils.isEmpty(localPath)) {
                playUrl = localPath
                val file = File(playUrl)
                if (file.exists() && file.length() > 0) {
                    videoView?.setVideoURI(Uri.fromFile(file))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // A playing video is paused through the controller rather than the view, and the controls
        // stay shown.
        videoView?.let{
            if(it.isPlaying()){
                mediaController?.doPauseResume()
                mediaController?.show(Int.MAX_VALUE)
            }
        }
        timerDisposable?.dispose()
        // Posts the running total, not only the seconds from this visit.
        EventBus.getDefault().post(QbankVideoTimerEvent(timerSeconds))
    }

    override fun onDestroy() {
        super.onDestroy()
        disableOrientationListener()
        videoView?.release()
        // After this, the PlayerControl getters return 0 or false, and start() shows a failure
        // toast.
        videoView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait gets the same 16:9 box that loadData sets up.
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val textureHeight = ScreenUtils.getScreenWidth() / 16 * 9
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), textureHeight)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            videoViewParent.layoutParams = layoutParams
        }
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val screenWidth = ScreenUtils.getScreenWidth()
            val heightPixels = ScreenUtils.getScreenHeight()
            val layoutParams = videoViewParent.layoutParams
            // Landscape fits 16:9 to the full height when the screen is wider than 16:9: 2340 by
            // 1080 gives a ratio of 2.17, so the box is 1080 * 16 / 9 = 1920 by 1080. A narrower
            // screen such as 1920 by 1200 fills it, at 1920 by 1200.
            if (screenWidth * 1.0 / heightPixels > 16.0 / 9) {
                layoutParams.width = heightPixels * 16 / 9
                layoutParams.height = heightPixels
            } else {
                layoutParams.width = screenWidth
                layoutParams.height = heightPixels
            }
            videoViewParent.layoutParams = layoutParams
        }
    }

    /**
     * Dispatches on the clicked view's id; the ids are distinct, so at most one branch runs.
     */
    private val clickListener = View.OnClickListener { v ->
        if (v.id == R.id.text_cancelplay1) {
            notWifiDialog?.dismiss()
        }
        if (v.id == R.id.img_recoderfinishBack) {
            videoView?.pause()
            mediaController?.release()
            finish()
        }
        if (v.id == R.id.recodefinidh_starplay) {
            // With no connection, nothing changes and a toast is shown.
            if (!NetworkUtils.isConnected()) {
                showToast(getString(R.string.qbank_no_network))
                return@OnClickListener
            }
            // Only Wi-Fi plays at once; mobile data opens the confirmation dialog, whose confirm
            // button is handled below.
            if (NetworkUtils.isWifiConnected()) {
                if (!StringUtils.isEmpty(playUrl)) {
                    Log.e("QbankVideoActivity", "recodefinidh_starplay")
                    finishBackLayout.visibility = View.GONE
                    showLoading()
                    // Loading is shown here and hidden in start(), once playback actually begins.
                    pendingStart = true//需要播放
                    mediaController?.doPauseResume()
                    mediaController?.show(Int.MAX_VALUE)
                    startPlayButton.visibility = View.GONE
                } else {
                    showToast("播放出错了")
                }
            } else {
                notWifiDialog?.show()
            }
        }
        // Confirming play over mobile data toggles playback like the Wi-Fi path, but sets no
        // loading indicator and no pendingStart.
        if (v.id == R.id.text_againplay4g) {
            notWifiDialog?.dismiss()
            if (!StringUtils.isEmpty(playUrl)) {
                finishBackLayout.visibility = View.GONE
                mediaController?.doPauseResume()
                mediaController?.show(Int.MAX_VALUE)
                startPlayButton.visibility = View.GONE
            } else {
                showToast("播放出错了")
            }
        }
    }

    /**
     * 视频控制器准备完成
     */
    override fun onPrepared(mp: MediaPlayer?) {
        Log.e("QbankVideoActivity", "onPrepared")
        // Attaches this activity as the controller's player and anchors the controls to the video
        // container, each time the video prepares.
        mediaController?.setMediaPlayer(this)
        mediaController?.setAnchorView(findViewById<View>(R.id.fl_videoView_parent) as ViewGroup)
        mediaController?.onVideoPrepared()
        // If play was tapped before preparation, the toggle is repeated here, but only if the
        // video is not already playing.
        if (pendingStart) {//需要播放状态
            pendingStart = false
            videoView?.let {
                if (!it.isPlaying()) {//未播放
                    mediaController?.doPauseResume()
                    mediaController?.show(Int.MAX_VALUE)//进行show操作
                }
            }
        }
    }

    override fun start() {
        //开始播放
        Log.e("QbankVideoActivity", "start")
        if (videoView == null) {
            showToast("播放失败，请重试一次")
            return
        }
        hideLoading()
        // Shows the back control again, which the play click hid.
        startPlayButton.visibility = View.GONE
        videoView?.start()
        finishBackLayout.visibility = View.VISIBLE
    }

    override fun pause() {
        Log.e("QbankVideoActivity", "pause")
        if (videoView?.isPlaying() == true) {
            videoView?.pause()
        }
    }

    override fun getDuration(): Int {
        return videoView?.getDuration() ?: 0
    }

    override fun getCurrentPosition(): Int {
        return videoView?.getCurrentPosition() ?: 0
    }

    override fun seekTo(i: Int) {
        videoView?.seekTo(i)
    }

    override fun isPlaying(): Boolean {
        return videoView?.isPlaying() ?: false
    }

    override fun getBufferPercentage(): Int {
        // Buffering progress is not tracked and is reported as 0.
        return 0
    }

    override fun canPause(): Boolean {
        return videoView?.canPause() ?: false
    }

    override fun canSeekBackward(): Boolean {
        return videoView?.canSeekBackward() ?: false
    }

    override fun canSeekForward(): Boolean {
        return videoView?.canSeekForward() ?: false
    }

    override fun release() {

    }

    private fun enableOrientationListener() {
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotation: Int) {
                try {
                    // A value of 0 means the system auto-rotate setting is off, so sensor angles
                    // are ignored; if the setting cannot be read, the exception is printed and the
                    // angle is still used.
                    if (Settings.System.getInt(baseContext.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        //未打开物理感应
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // Angles within 60 degrees of 0 or 180 give portrait, and 61–149 or 211–299 give
                // landscape. An unknown angle of -1, reported when the device lies flat, matches
                // neither and changes nothing.
                if (rotation >= 0 && rotation <= 60 || rotation >= 300 || rotation >= 150 && rotation <= 210) {
                    Log.e("qbankVideoPlay", "por")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)//切换竖屏
                } else if (rotation > 60 && rotation < 150 || rotation > 210 && rotation < 300) {
                    Log.e("qbankVideoPlay", "lan")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)//切换横屏
                }
            }
        }
        orientationListener?.enable()//开始监听
    }

    private fun disableOrientationListener() {
        orientationListener?.disable()
    }

    fun startTimer() {
        // The first tick fires right away, so each resume adds one at once and then one per
        // second; for example, 2.5 seconds after resuming the count has gone up by 3. The ticks
        // are handled on the main thread, which is the only place timerSeconds changes, and the
        // subscription is stored so onPause can dispose of it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        timerDisposable = d
                    }

                    override fun onNext(t: Long) {
                        timerSeconds++
                    }

                    override fun onError(e: Throwable) {
                        TODO("not implemented")
                    }

                })
    }
}
