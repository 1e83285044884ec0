/*
 * Runs one record-then-play cycle for a voice clip. Clicks move recordState from ready to
 * recording, to recorded (paused), to playing and back to paused, and the restart dialog returns
 * it to ready. A recording is capped by a CountDownTimer of maxRecordSeconds, which keeps
 * recordedSeconds current and reports the remaining seconds to RecordTimeListener. Playback
 * creates a new MediaPlayer on the saved AAC file each time. Each state assignment after
 * construction is followed by notifyStateChanged, and EventBus events both announce this
 * fragment's actions and let other code stop playback, refresh permission or start a recording.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator

import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.file.FileUtils
import com.evdanix.duiba.duiabang_core.b.CommonUtils2
import com.evdanix.duiba.duiabang_core.b.DialogUtils
import com.evdanix.duiba.duiabang_core.b.RecordPermissionChecker
import com.evdanix.duiba.luntan.BusEvent
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.view.LuntanRecorder
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.evdanix.duiba.luntan.voiceplay.PauseEvent
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lt_fragment_audio.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 类    名：AudioFragment
 *
 *
 */
class AudioFragment : BaseFragment(){
    /**
     * The state codes are plain ints returned by functions. recordState is compared against them,
     * and notifyStateChanged sends the raw int in SelectPic.recodeState, so subscribers see 1 to 4
     * rather than names.
     */
    companion object {
        fun getStateRecording(): Int {
            return 1
        }

        fun getStateReady(): Int {
            return 2
        }

        fun getStatePaused(): Int {
            return 3
        }

        fun getStatePlaying(): Int {
            return 4
        }

        /**
         * Serves as the what of the delayed permission-check message. The handler callback acts
         * only on a message whose what equals this value.
         */
        val requestCode =101
    }


    /**
     * Built anew each time a recording starts, then handed to LuntanRecorder, to playback and to
     * the listener on stop. It is null until the first recording, and startPlayer returns at once
     * while it is null. The reset dialog leaves the old path in place until the next recording
     * replaces it.
     */
    private var audioPath : String ?= null

    /**
     * Replaced by a new LuntanRecorder for each recording. stopRecording stops it, and
     * onDestroyView stops it only if the state is still recording.
     */
    private var recorder : LuntanRecorder ?= null

    /**
     * Limits a recording to maxRecordSeconds. stopRecording and the reset dialog cancel it and set
     * it to null. showPlayingState and onDestroyView only cancel it.
     */
    var countDownTimer : CountDownTimer?= null

    //录音时长
    private var recordedSeconds : Long  = 0

    /**
     * Holds at most one player. releaseMediaPlayer stops it if it is playing, releases it and sets
     * it to null, so it is called before a new player is built and whenever playback ends.
     */
    private var mediaPlayer : MediaPlayer ?= null

    /**
     * Stays false until the delayed handler message, or a SelectPic event with showVerify 5 or 9,
     * refreshes it. While it is false, a click in the ready state posts SelectPic with showVerify
     * 7 instead of recording.
     */
    private var hasPermission = false

    /**
     * Set only through setRecordTimeListener. It receives the remaining seconds inside the warning
     * window, (path, seconds) when a recording stops, and (null, 0) after a reset.
     */
    var listener : RecordTimeListener?= null
        private set

    /**
     * 1 = recording
     * 2 = ready
     * 3 = recorded, not playing
     * 4 = playing
     */
    private var recordState = getStateReady()

    //最大录制时长  以秒为单位
    private var maxRecordSeconds :Long = 120
    //录音时长警告  剩余时长不超过该值时提示
    private var warnSeconds :Long = 30


    /**
     * The single runtime permission passed to CommonUtils2.hasPermissions on SDK 23 and above.
     */
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_audio
    }


    /**
     * Puts the view into the ready state and broadcasts state 2 through notifyStateChanged.
     */
    override fun initData() {
        resetUi()
        LinearInterpolator()
    }

    override fun click(view: View) {
    }


    override fun onPause() {
        super.onPause()
    }

    //延迟检查录音权限
    private val handler = WeakHandler(Handler.Callback { p0 -> if(p0.what==requestCode)hasPermission = RecordPermissionChecker.hasRecordPermission();false })

    /**
     * On SDK 23 and above, the 500 ms delayed permission check is scheduled only when
     * CommonUtils2.hasPermissions returns true. Below 23 it is always scheduled. Both click
     * streams use throttleFirst(1000 ms), so further clicks within one second of an accepted click
     * are dropped.
     */
    override fun initViews() {
        if (CommonUtils2.getSdkVersion() >= 23) {
            if (CommonUtils2.hasPermissions(requireActivity(), permissions)){
                ///判断是否用于录音权限
                handler.sendEmptyMessageDelayed(requestCode,500)
            }
        } else {
            handler.sendEmptyMessageDelayed(requestCode,500)
        }
        // 防重复点击
        RxView.clicks(lt_sendtopic_audio_inputimg).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            // Each accepted click first pauses the shared VoicePlayer and posts PauseEvent. It
            // then acts on recordState: ready starts a recording, recording stops it, paused
            // starts playback, and playing stops playback and returns to paused.
            override fun onNext(o: Any) {
                Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg")
                //点击就说明要开始播放或者录音,所以要停止播放
                val player = VoicePlayer.INSTANCE.mediaPlayer
                if (player != null) {
                    player.pause()
                    EventBus.getDefault().post(PauseEvent())
                }
                // Without permission, this branch posts SelectPic with showVerify 7 and returns
                // before any file path or recorder is created.
                if (recordState == getStateReady()) {
                    if(!hasPermission){
                        val bean = SelectPic(java.util.ArrayList())
                        bean.showVerify = 7
                        EventBus.getDefault().post(bean)
                        return
                    }
                    // For example, if currentTimeMillis is 123456, the file name 123456.aac is
                    // appended to the directory string that FileUtils returns for "sendicAudio".
                    audioPath = FileUtils.getDirPath(requireContext(), "sendicAudio") + System.currentTimeMillis() + ".aac"
                    recorder = LuntanRecorder(audioPath, requireContext())
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg " +
                            "new LuntanRecorder() currentThreadName = " + Thread.currentThread().name)
                    recordState = getStateRecording()
                    notifyStateChanged()
                    lt_sendtopic_audio_loading_dian.setVisibility(View.VISIBLE)

                    lt_sendtopic_audio_bj.setVisibility(View.GONE)
                    lt_sendtopic_audio_loading.setVisibility(View.VISIBLE)

                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg,
                            FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                    // The ring counts down the full limit. With the limit of 120 s it gets 120000
                    // ms, the same length the CountDownTimer in startRecording uses.
                    lt_sendtopic_audio_loading.setCountdownTime((maxRecordSeconds * 1000).toLong())
                    lt_sendtopic_audio_loading.startAnimation(HoloCircularProgressBar.OnAnimationEndListener {

                    }, 0)
                    //开始录音
                    startRecording()

                    // After recording starts, BusEvent(2) is posted, then BusEvent(3).
                    postRecordStartEvent()
                    EventBus.getDefault().post(BusEvent(3))
                } else if (recordState == getStateRecording()) {
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg" +
                            " stopRecoding currentThreadName = " + Thread.currentThread().name)
                    //结束录音
                    stopRecording()
                    // After a manual stop, BusEvent(1) is posted through postRecordStopEvent, then
                    // BusEvent(4).
                    postRecordStopEvent()
                    EventBus.getDefault().post(BusEvent(4))
                } else if (recordState == getStatePaused()) {
                    //播放录音
                    startPlayer()
                    // These events go out right away, but the UI changes to playing only when
                    // prepareAsync completes in startPlayer.
                    postRecordStopEvent()
                    EventBus.getDefault().post(BusEvent(3))
                } else if (recordState == getStatePlaying()) {
                    //暂停播放
                    releaseMediaPlayer()
                    Log.d("AudioFragment", "recoderState == PLAYING media!!.stop currentThreadName = "
                            + Thread.currentThread().name)
                    // Returns the state to paused, so the next click replays from the start with a
                    // new MediaPlayer.
                    showPlayingState()
                }
            }

            // Errors are only logged. Under the RxJava contract, an Observer that has received
            // onError gets no more clicks.
            override fun onError(e: Throwable) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
            }
        })
        RxView.clicks(linear_audio_restart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            // Only the confirm callback does anything. It releases the player, restores the ready
            // UI, cancels and drops the timer, zeroes recordedSeconds, stops the ring, reports
            // (null, 0) to the listener and posts BusEvent(4).
            override fun onNext(o: Any) {
                DialogUtils.showConfirmDialog(requireActivity(), getString(R.string.lt_topic_send_cancel),
                        getString(R.string.lt_topic_send_audioreset_yes),
                        getString(R.string.lt_topic_send_audioreset), false, {
                    Log.d("AudioFragment", "释放MediaPlayer，重置录音")
                    releaseMediaPlayer()
                    Log.d("AudioFragment",
                            "showTwoChoseDialog media!!.stop currentThreadName = " + Thread.currentThread().name)
                    resetUi()
                    if (countDownTimer != null) {
                        Log.d("AudioFragment", "mRecodeIngTimerCountDownTimer CountDownTimer cancel . currentThreadName = " +
                                Thread.currentThread().name)
                        countDownTimer?.cancel()
                        countDownTimer = null
                    }
                    recordedSeconds = 0
                    lt_sendtopic_audio_loading.cancelAnimation()

                    listener?.onTimeReset(null, 0)

                    EventBus.getDefault().post(BusEvent(4))

                }, {})
            }

            // Errors on the restart click stream are ignored, and that stream ends after one.
            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * Called right after startRecording in both the click path and the showVerify 9 path.
     */
    fun postRecordStartEvent() {
        EventBus.getDefault().post(BusEvent(2))
    }

    /**
     * Called after stopRecording on a click and when the timer finishes, and also when playback is
     * requested.
     */
    fun postRecordStopEvent(){
        EventBus.getDefault().post(BusEvent(1))
    }

    /**
     * Does anything only when a path exists and the state is paused. Any earlier player is
     * released first. The playing UI and state are set inside the prepared listener, so until
     * preparation succeeds the fragment stays in paused.
     */
    private fun startPlayer() {
        if (audioPath == null) {
            return
        }
        if (recordState == getStatePaused()) {
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer()
            Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new MediaPlayer() currentThreadName = " + Thread.currentThread().name)
            // Routes playback to the music stream.
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val file = File(audioPath)
            try {
                mediaPlayer?.setDataSource(file.absolutePath)
                // prepareAsync returns at once. The prepared listener below starts playback and
                // switches the UI.
                mediaPlayer?.prepareAsync()
                // The play broadcast is sent when playback is requested, before the player is
                // prepared.
                LuntanBroadcasts().sendPlayAudioBroadcast(requireActivity())
                mediaPlayer?.setOnPreparedListener {
                    it.start()
                    lt_sendtopic_audio_text.text = requireContext()?.getResources()?.getText(R.string.lt_topic_send_audiostop)
                    FrescoApi.setImageURI(
                            lt_sendtopic_audio_inputimg,
                            FrescoApi.getUriByRes(R.drawable.lt_audio_stop)
                    )
                    lt_sendtopic_audio_loading.visibility = View.VISIBLE
                    lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                    // The playback ring lasts for the recorded length. For example, a 45 s clip
                    // gives 45000 ms.
                    lt_sendtopic_audio_loading.setCountdownTime((recordedSeconds * 1000).toLong())
                    lt_sendtopic_audio_bj.visibility = View.GONE
                    FrescoApi.setImageURI(
                            lt_sendtopic_audio_inputimg,
                            FrescoApi.getUriByRes(R.drawable.lt_audio_stop)
                    )
                    lt_sendtopic_audio_loading.startAnimation(HoloCircularProgressBar.OnAnimationEndListener{

                    }, requireActivity().getResources().getColor(R.color.bang_sendtopicaudio))
                    recordState = getStatePlaying()
                    notifyStateChanged()
                }
                // When playback reaches its natural end, the player is released and the view
                // returns to paused.
                mediaPlayer?.setOnCompletionListener {
                    Log.e("AudioFragment", "setOnCompletionListener")
                    releaseMediaPlayer()
                    showPlayingState()
                }

                // Resets the failing player, releases it and returns the view to paused.
                mediaPlayer?.setOnErrorListener { mp, p1, p2 ->
                    Log.e("AudioFragment", "onError p1 = " + p1 + " , p2=" + p2)
                    if (mp != null) {
                        mp.reset()
                    }
                    releaseMediaPlayer()
                    showPlayingState()
                    false
                }
            } catch (e: IllegalArgumentException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: SecurityException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IOException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            }

        }
    }

    /**
     * stop is called only while the player is playing, but release and nulling always happen.
     * Calling this when mediaPlayer is already null does nothing.
     */
    private fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Sets the ready state, shows the idle icon and text, and hides the restart row, ring, dot and
     * background. It does not touch the timer, recorder or recordedSeconds; the reset dialog
     * handles those.
     */
    fun resetUi() {
        recordState = getStateReady()
        notifyStateChanged()
        FrescoApi.setImageURI(
                lt_sendtopic_audio_inputimg,
                FrescoApi.getUriByRes(R.drawable.lt_senftopic_audio)
        )//录音图片-待机
        lt_sendtopic_audio_text.text = requireContext()?.getResources()?.getText(R.string.lt_topic_send_audiotext)
        linear_audio_restart.setVisibility(View.GONE)
        lt_sendtopic_audio_loading.setVisibility(View.GONE)
        lt_sendtopic_audio_loading_dian.setVisibility(View.GONE)
        lt_sendtopic_audio_bj.setVisibility(View.GONE)
    }

    /**
     * Despite its name, this sets the paused state (recorded, not playing): play icon, background
     * and restart visible, ring hidden. It cancels the timer without setting it to null and posts
     * BusEvent(4).
     */
    fun showPlayingState() {
        recordState = getStatePaused()
        notifyStateChanged()
        FrescoApi.setImageURI(
                lt_sendtopic_audio_inputimg,
                FrescoApi.getUriByRes(R.drawable.lt_audio_play)
        )
        lt_sendtopic_audio_bj.setVisibility(View.VISIBLE)
        linear_audio_restart.setVisibility(View.VISIBLE)
        lt_sendtopic_audio_loading.setVisibility(View.GONE)
        lt_sendtopic_audio_loading_dian.setVisibility(View.GONE)
        lt_sendtopic_audio_text.text = requireContext()?.getResources()?.getText(R.string.lt_topic_send_audioplay)
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        lt_sendtopic_audio_loading.cancelAnimation()
        EventBus.getDefault().post(BusEvent(4))
    }


    /**
     * Cancels and drops the timer, stops the recorder and moves to paused with the play UI. It
     * then reports audioPath and recordedSeconds to the listener, using whatever value the last
     * onTick computed.
     */
    fun stopRecording() {
        if (countDownTimer != null) {
            Log.d("AudioFragment", "stopRecoding CountDownTimer cancel . currentThreadName = " +
                    Thread.currentThread().name)
            countDownTimer?.cancel()
            countDownTimer = null
        }
        recorder?.stopRecording()

        Log.e("AudioFragment", "recoder?.stop() currentThreadName = " + Thread.currentThread().name)
        recordState = getStatePaused()
        notifyStateChanged()
        lt_sendtopic_audio_loading.cancelAnimation()
        FrescoApi.setImageURI(
                lt_sendtopic_audio_inputimg,
                FrescoApi.getUriByRes(R.drawable.lt_audio_play)
        )
        lt_sendtopic_audio_bj.setVisibility(View.VISIBLE)
        linear_audio_restart.setVisibility(View.VISIBLE)
        lt_sendtopic_audio_loading.setVisibility(View.GONE)
        lt_sendtopic_audio_loading_dian.setVisibility(View.GONE)
        lt_sendtopic_audio_text.text = requireContext()?.resources?.getText(R.string.lt_topic_send_audioplay)
        listener?.onTimeReset(audioPath, recordedSeconds)
    }

    /**
     * Sends the record broadcast, starts the recorder, cancels any leftover timer, then starts a
     * new timer that ticks each second for maxRecordSeconds.
     */
    fun startRecording() {
        LuntanBroadcasts().sendRecordAudioBroadcast(requireActivity())
        recorder?.startRecording()
        lt_sendtopic_audio_text.text = requireContext()?.resources?.getText(R.string.lt_topic_send_audioing)

        if (countDownTimer != null && countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = object : CountDownTimer(1000 * maxRecordSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick millisUntilFinished = " + millisUntilFinished)
                // Integer division truncates. For example, with a limit of 120 and
                // millisUntilFinished of 89500, 89 whole seconds are left, so recordedSeconds is
                // 31.
                recordedSeconds = maxRecordSeconds - millisUntilFinished / 1000
                //到了警告时间，提示还有多久，到了0就关闭
                val leftRecordTime = maxRecordSeconds - recordedSeconds
                // With warnSeconds at 30, the listener hears "30", "29" and so on only once 30 or
                // fewer seconds remain, which is from recordedSeconds 90 onward.
                if (leftRecordTime <= warnSeconds) {
                    listener?.onTimeUpdate(leftRecordTime.toString())
                }
            }

            // At the limit, the recording stops as on a manual stop, but only BusEvent(1) is
            // posted here, not the BusEvent(4) that the click path adds.
            override fun onFinish() {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick onFinish")
                stopRecording()
                postRecordStopEvent()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setRecordTimeListener(mmshowTimeAlter: RecordTimeListener) {
        listener = mmshowTimeAlter
    }

    /**
     * Stops a recording or playback when leaving the screen. In the ready and paused states it
     * does nothing.
     */
    fun handleBackFinish() {
        if (recordState == getStateRecording()) {
            stopRecording()
        } else if (recordState == getStatePlaying()) {
            Log.d("AudioFragment", "backFinish media!!.stop currentThreadName = " +
                    Thread.currentThread().name)
            releaseMediaPlayer()
            showPlayingState()
        }
    }

    /**
     * The callback target for time reports: onTimeUpdate gets the remaining seconds as text, and
     * onTimeReset gets the file path and length, or (null, 0) after a reset.
     */
    interface RecordTimeListener {
        fun onTimeUpdate(leftRecordTime: String)

        fun onTimeReset(audioPath: String?, recordedSeconds: Long)
    }


    /**
     * Runs on the main thread with priority 100. It acts only on a BusEvent whose type equals
     * BusEvent.getEventCode(), and only while this fragment's own player is playing; then it stops
     * playback and returns to paused.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onEvent(event : BusEvent){
        if(event.getEventType() == BusEvent.getEventCode()){
            if(mediaPlayer?.isPlaying != true)return
            Log.d("AudioFragment", "onEvent media!!.stop currentThreadName = " + Thread.currentThread().name)
            releaseMediaPlayer()
            showPlayingState()
        }
    }

    /**
     * showVerify 9 rechecks permission, then starts a recording with the same steps as a click in
     * the ready state. showVerify 5 only refreshes hasPermission. Any other value, including the 6
     * and 7 this fragment posts itself, is ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic){

        if(eventBean.showVerify == 9){
            if (CommonUtils2.getSdkVersion() >= 23) {
                if (!CommonUtils2.hasPermissions(requireActivity(), permissions)) {
                    ToastUtils.show(context,R.string.lt_recoder_quanxian)
                    return
                }
            }
            hasPermission = RecordPermissionChecker.hasRecordPermission()
            if (recordState == getStateReady()) {
                    if(!hasPermission){
                            ToastUtils.show(activity,"获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP")
                            return
                    }else{
                        audioPath = FileUtils.getDirPath(requireContext(), "sendicAudio") + System.currentTimeMillis() + ".aac"
                        recorder = LuntanRecorder(audioPath, requireContext())
                        recordState = getStateRecording()
                        notifyStateChanged()
                        lt_sendtopic_audio_loading_dian.setVisibility(View.VISIBLE)

                        lt_sendtopic_audio_bj.setVisibility(View.GONE)
                        lt_sendtopic_audio_loading.setVisibility(View.VISIBLE)

                        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg,
                                FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                        lt_sendtopic_audio_loading.setCountdownTime((maxRecordSeconds * 1000).toLong())
                        lt_sendtopic_audio_loading.startAnimation(HoloCircularProgressBar.OnAnimationEndListener {

                        }, 0)
                        //开始录音
                        startRecording()

                        postRecordStartEvent()
                        EventBus.getDefault().post(BusEvent(3))
                    }
            }

        }else if(eventBean.showVerify == 5){
            if (CommonUtils2.getSdkVersion() >= 23) {
                ///判断是否用于录音权限
                if (CommonUtils2.hasPermissions(requireActivity(), permissions)) {
                    hasPermission = RecordPermissionChecker.hasRecordPermission()
                }
            } else {
                hasPermission = RecordPermissionChecker.hasRecordPermission()
            }
        }
    }

    /**
     * Posts a SelectPic with an empty list, showVerify 6 and the current recordState, so
     * subscribers can follow each state change.
     */
    fun notifyStateChanged(){
        val bean = SelectPic(java.util.ArrayList())
        bean.showVerify = 6
        bean.recodeState = recordState
        EventBus.getDefault().post(bean)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Releases the player, stops the ring through a null-checked call, cancels the timer, and
     * stops the recorder only if recording is still in progress, all before the view is destroyed.
     */
    override fun onDestroyView() {
        releaseMediaPlayer()
        lt_sendtopic_audio_loading?.cancelAnimation()
        countDownTimer?.cancel()
        if (recordState == getStateRecording()) {
            recorder?.stopRecording()
        }
        super.onDestroyView()
    }
}
