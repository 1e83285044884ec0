/*
 * Wraps one shared MediaPlayer that streams audio from a url, remembers each url's playback
 * position in preferences, and reports listening to the forum API. load chooses between resuming,
 * creating the player, or switching source. createPlayer builds a player only after audio focus is
 * granted, and prepareSource starts async preparation. onPrepared then starts playback, seeks to
 * any saved position and starts the one-second progress timer. Each tick calls updateCallback, and
 * every tenth tick saves the position. pause, focus loss and the headset-unplug receiver stop the
 * timer, while release tears down the player, receiver, focus and callback.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.voiceplay.event.MediaPlayStateInfo
import com.evdanix.duiba.luntan.voiceplay.event.NetCompleteEntity
import com.evdanix.library.util.NetworkUtils2
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/*
 * 音频播放器
 */
class VoicePlayer : MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Positions are stored under positionKeyPrefix followed by the player's url, giving one entry
     * per source. INSTANCE is the player that HeadsetDetectReceiver pauses.
     */
    companion object PlayerCompanion {
        val positionKeyPrefix = "voiceplay"
        val defaultPosition = 0
        /**
         * Looked up once from the application context when the companion initializes.
         */
        private val audioManager = ApplicationHelper.mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val INSTANCE = VoicePlayer()
    }

    /**
     * Null until createPlayer gets focus, and null again after release; only this class assigns
     * it.
     */
    var mediaPlayer: MediaPlayer? = null
        private set
    /**
     * Handle of the current IntervalTimer subscription; pause, release, onCompletion and load
     * dispose it.
     */
    private var progressTimer: Disposable? = null
    /**
     * Only onCompletion resets this, so the ten-tick cadence carries across pause and resume.
     * After 7 ticks and a pause, the third tick after resuming saves.
     */
    var tickCount = 0 //每隔1秒，tickCount=tickCount+1，tickCount=10，10%10=0,currentposition变量变化

    /**
     * Normalized url of the loaded source. Null means no player is set up, which tells load to
     * create one.
     */
    private var currentUrl: String? = null
    /**
     * Progress listener receiving the player and a flag that is true only from onCompletion; it
     * survives load and play calls until release.
     */
    private var updateCallback: ((MediaPlayer, Boolean) -> Unit)? = null
    private var headsetReceiver: BroadcastReceiver? = null

    private val playerTag = "mediaplayer"

    // 更新播放进度回调的轮询间隔，单位毫秒
    private val updateInterval = 1000L

    /**
     * Called without an argument, updateCallback must already be non-null, because the default is
     * evaluated with !!.
     */
    fun startProgressUpdates(update: (MediaPlayer, Boolean) -> Unit = updateCallback!!) {
        progressTimer = IntervalTimer.scheduleUpdates(updateInterval) {
            tickCount++
            if (tickCount % 10 == 0) {
                // Assigning the delegated variable on the next line stores the position under the
                // current url's key, which onPrepared later reads back.
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, "$positionKeyPrefix${mediaPlayer!!.url}", defaultPosition)
                currentposition = mediaPlayer!!.currentPosition//每隔10S，currentposition变量改变
            }
            // Passes false, because only onCompletion signals the end of a source.
            update(mediaPlayer!!, false)
        }
    }



    /**
     * Both transient and permanent focus loss pause playback. Regaining focus does nothing, so
     * playback does not resume by itself.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pause()//暂时失去焦点
            AudioManager.AUDIOFOCUS_GAIN -> {
            }//获得焦点
            AudioManager.AUDIOFOCUS_LOSS -> pause()//永久失去焦点
        }
    }


    /*
     * 开始播放
     */
    fun play(callback: ((MediaPlayer, Boolean) -> Unit)? = null) {
        // The broadcast and the "start" state are sent even when no player exists; in that case
        // nothing else happens.
        LuntanBroadcasts().sendPlayAudioBroadcast(ApplicationHelper.mAppContext)
        EventBus.getDefault().post(MediaPlayStateInfo("start"))
        if (mediaPlayer != null) {
            // Starts only if not already playing, so on a playing player this call just refreshes
            // the callback and timer.
            if (!mediaPlayer!!.isPlaying)
                mediaPlayer!!.start()
            if (callback != null)
                updateCallback = callback
            if (updateCallback != null)
                // load disposes the old timer before calling play, and pause disposes it before a
                // later play.
                startProgressUpdates(updateCallback!!)
        }
    }

    /**
     * The value goes to MediaPlayer.seekTo, which takes milliseconds; without a player nothing
     * happens.
     */
    fun seekTo(second: Int) {
        mediaPlayer?.seekTo(second)
    }

    /*
     * 音乐加载，准备阶段
     */
    fun load(url: String? = null, callback: ((MediaPlayer, Boolean) -> Unit)? = null) {

        EventBus.getDefault().post(MediaPlayStateInfo("start"))
        // There are four cases. No url resumes the current source, and no current source creates
        // and prepares a player. A url equal to currentUrl resumes, and any other url saves the
        // old position and prepares the new source on the existing player.
        if (url.isNullOrEmpty()) {
            if (callback != null)
                updateCallback = callback
            if (progressTimer != null && !progressTimer!!.isDisposed)
                progressTimer!!.dispose()
            play()

        } else if (currentUrl.isNullOrEmpty()) {
            // The url is passed through HttpUrlUtils. Playback then
            // begins in onPrepared.
            currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
            createPlayer()
            prepareSource()
            // createPlayer leaves mediaPlayer null when focus is denied; clearing currentUrl lets
            // the next load try creation again.
            if (mediaPlayer == null)
                currentUrl = null
            if (callback != null)
                updateCallback = callback


        } else if (currentUrl == url) {
            if (callback != null)
                updateCallback = callback
            if (progressTimer != null && !progressTimer!!.isDisposed)
                progressTimer!!.dispose()
            play()
        } else {
            //记录上一条音频的播放位置
            var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, "$positionKeyPrefix${mediaPlayer!!.url}", defaultPosition)
            currentposition = mediaPlayer!!.currentPosition //存SP
            if (progressTimer != null && !progressTimer!!.isDisposed)
                progressTimer!!.dispose()
            currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
            // Reuses the existing player: prepareSource resets it, and onPrepared starts the new
            // source.
            prepareSource()
            if (callback != null)
                updateCallback = callback
        }
    }


    /*
     * 释放资源
     */
    fun release() {
        // The timer is disposed first, because each tick dereferences mediaPlayer, which becomes
        // null below. All fields then return to their initial state, so the next load recreates
        // everything.
        if (progressTimer != null && !progressTimer!!.isDisposed)
            progressTimer!!.dispose()
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
        mediaPlayer = null
        if(headsetReceiver != null) {
            ApplicationHelper.mAppContext.unregisterReceiver(headsetReceiver)
        }
        EventBus.getDefault().post(MediaPlayStateInfo("stop"))
        audioManager.abandonAudioFocus(focusChangeListener)
        updateCallback = null
        currentUrl = null
        headsetReceiver = null
    }


    /*
     * MediaPlayer初始化
     */
    fun createPlayer() {
        // When focus is denied nothing is created and no receiver is registered.
        if (requestFocus()) {
            LuntanBroadcasts().sendPlayAudioBroadcast(ApplicationHelper.mAppContext)
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnBufferingUpdateListener(this)
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnBufferingUpdateListener(this)

            //拔出耳机监听器
            headsetReceiver = HeadsetDetectReceiver()
            val filter = IntentFilter().apply {
                addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            }
            ApplicationHelper.mAppContext.registerReceiver(headsetReceiver, filter)


        }
    }


    /*
     * 资源加载初始化
     */
    fun prepareSource() {
        try {
            // reset returns the player to idle, which setDataSource needs when an already prepared
            // player switches source.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(currentUrl)
            // Tags the player through the imported url extension; position keys are built from
            // this value.
            mediaPlayer?.url = currentUrl!!
            mediaPlayer?.prepareAsync()
        } catch (e: IllegalArgumentException) {
            android.util.Log.e("mediaplay", "IllegalArgumentException " + e.message)
            release()
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            android.util.Log.e("mediaplay", "IllegalStateException " + e.message)
            release()
            e.printStackTrace()
        } catch (e: IOException) {
            android.util.Log.e("mediaplay", "IOException " + e.message)
            release()
            e.printStackTrace()
        }

    }

    /*
     * 暂停
     */
    fun pause() {
        if (progressTimer != null && !progressTimer!!.isDisposed)
            progressTimer!!.dispose()

        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
        // Posted even when nothing was playing, for example after release.
        EventBus.getDefault().post(PauseEvent())
    }


    override fun onPrepared(p0: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onPrepared")
        // Starts playback and then checks the saved position. A value above 0 seeks there, so a
        // stored 42000 resumes at 42 s. A value of 0 reports the lesson as listened instead.
        p0?.start()

        //读取SP，有值就seekTo
        val currentpositionnow by DelegatesExt.preference(ApplicationHelper.mAppContext, "$positionKeyPrefix${p0?.url}", defaultPosition)
        if (currentpositionnow > 0) {
            android.util.Log.e("mediaplay", " " + (currentpositionnow))

            p0?.seekTo(currentpositionnow)

        } else {
            // Reads PlaybackState.lessonId when the request is built, so it must be set before
            // load.
            ForumServices.forumHttpApi
                    .markLessonListened(PlaybackState.lessonId.toLongNoException())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(PreparedLessonObserver())

        }
        // Progress updates start only if load or play supplied a callback.
        if (updateCallback != null)
            startProgressUpdates(updateCallback!!)

        EventBus.getDefault().post(PreparedEvent())
    }

    override fun onCompletion(p0: MediaPlayer?) {

        Log.e("DuiaVoicePlayer", "onCompletion")

        // When offline, it posts NetCompleteEntity and returns before the timer is disposed or
        // playback restarted.
        if (!NetworkUtils2.isNetworkConnected(ApplicationHelper.mAppContext)) {
            EventBus.getDefault().post(NetCompleteEntity("nonet"))
            return
        }
        // Resets the cadence for the next loop, and the callback receives true to signal the end
        // of the source.
        tickCount = 0
        if (updateCallback != null)
            updateCallback!!(p0!!, true)

        if (progressTimer != null && !progressTimer!!.isDisposed)
            progressTimer!!.dispose()
        // Seeks to 0 and starts again, so a finished source loops from the beginning.
        p0?.seekTo(0)
        p0?.start()
        // Reports the lesson as listened on every completion that has network.
        ForumServices.forumHttpApi
                .markLessonListened(PlaybackState.lessonId.toLongNoException())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CompletionLessonObserver())

        if (updateCallback != null)
            startProgressUpdates(updateCallback!!)
    }


    /**
     * Returning true marks the error as handled, so MediaPlayer does not call onCompletion
     * afterwards.
     */
    override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
        Log.e("DuiaVoicePlayer", "onError p1 = $p1 , p2=$p2")
        return true
    }

    override fun onBufferingUpdate(p0: MediaPlayer?, p1: Int) {
        Log.e("DuiaVoicePlayer", "onBufferingUpdate p1 = $p1")

    }


    private fun requestFocus(): Boolean {
        val focusResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Posts EventBusDianTaiLessonedSuccess with the server's resInfo, or
     * TopicDetailActivity.lastPosition + 2 when resInfo is null (lastPosition 3 gives 5), plus the
     * current lesson id. Failures are ignored.
     */
    class PreparedLessonObserver : ApiObserver<BaseModle<Int>>(false) {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onFailure(t: BaseModle<Int>?, e: Throwable) {
        }

        override fun onSuccess(baseModule: BaseModle<Int>) {
            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(baseModule.resInfo
                    ?: (TopicDetailActivity.lastPosition + 2),
                    PlaybackState.lessonId.toLongNoException()))
        }

        override fun onComplete() {
        }

    }

    /**
     * Handles the report sent from onCompletion exactly as PreparedLessonObserver handles the one
     * from onPrepared.
     */
    class CompletionLessonObserver : ApiObserver<BaseModle<Int>>(false) {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onFailure(t: BaseModle<Int>?, e: Throwable) {
        }

        override fun onSuccess(baseModule: BaseModle<Int>) {
            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(baseModule.resInfo
                    ?: (TopicDetailActivity.lastPosition + 2),
                    PlaybackState.lessonId.toLongNoException()))
        }

        override fun onComplete() {
        }

    }

}
