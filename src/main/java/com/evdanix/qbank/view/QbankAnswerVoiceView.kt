/*
 * Provides a play/pause button, seek bar and time labels for one question's audio, played through
 * ExoPlayerManager.getInstance(). bind must supply the TitleEntity and the paper mode and state
 * before any click or startPlayback call, because titleEntity is lateinit. A click either pauses
 * the current URL or, when the network is connected, calls startPlayback, which registers
 * listeners that drive the seek bar, icons and spinner. Progress is written back to
 * titleEntity.currentProgress so a later start can seek to it. When mode is 3 and state is -1, 2
 * or 0, pausing, replaying a finished clip and dragging are blocked and grey icons are used.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.utils.TimeFormatUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import java.io.IOException

/*
 * 题目语音播放控件
 */
class QbankAnswerVoiceView : FrameLayout {

    lateinit var rl_play: RelativeLayout
    lateinit var iv_loading: ImageView
    lateinit var iv_play: ImageView
    lateinit var seekbar: SeekBar
    lateinit var tv_voice_unstar:TextView
    lateinit var tv_voice_progress_time: TextView
    lateinit var tv_voice_total_time: TextView

    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator

    lateinit var titleEntity: TitleEntity

    // 开始播放前该音频是否已在播放
    private var currentPlaying = false
    var mPaperMode: Int = 0
    var mPaperState: Int = 0
    /**
     * Starts true, so dragging the seek bar is blocked until the player reports it is prepared and
     * the mode allows it.
     */
    var isBanSliding = true

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_voice_layout, this, true)
        rl_play = findViewById(R.id.rl_play)
        iv_loading = findViewById(R.id.iv_loading)
        iv_play = findViewById(R.id.iv_play)
        seekbar = findViewById(R.id.seekbar)
        tv_voice_unstar = findViewById(R.id.tv_voice_unstar)
        tv_voice_progress_time = findViewById(R.id.tv_voice_progress_time)
        tv_voice_total_time = findViewById(R.id.tv_voice_total_time)

        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin

        setupListeners()
    }

    fun showLoading() {
        iv_loading.visibility = View.VISIBLE
        iv_loading.startAnimation(operatingAnim)
    }

    /**
     * Also hides tv_voice_unstar, and nothing in this class shows it again, so the label
     * disappears after the first load.
     */
    fun hideLoading() {
        tv_voice_unstar.visibility=View.GONE
        iv_loading.clearAnimation()
        iv_loading.visibility = View.GONE
    }

    private fun setupListeners() {
        seekbar.setOnTouchListener(object :OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning true consumes the touch, so the SeekBar never sees drags while
                // isBanSliding is set.
                return isBanSliding
            }
        })

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group41))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                // The chosen position is saved in the entity before seeking, so a later
                // startPlayback resumes from it.
                titleEntity.currentProgress = seekBar!!.progress
                ExoPlayerManager.getInstance().seekToProgress(seekBar.progress)

            }
        })
        rl_play.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                // In the locked mode and states, a tap while this audio plays is ignored instead
                // of pausing it.
                if (mPaperMode == 3&&(mPaperState == -1||mPaperState == 2||mPaperState == 0)&&ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)){
                    return
                }
                // In the locked mode and states, a clip whose saved progress reached 1000 (the
                // seek bar max set when playback is prepared) cannot be started again.
                if (mPaperMode == 3&&(mPaperState == -1||mPaperState == 2||mPaperState == 0)&&!TextUtils.isEmpty(titleEntity.desAudio)&&titleEntity.currentProgress==1000){
                    return
                }
                if (ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                    ExoPlayerManager.getInstance().pausePlayback()
                    iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
                } else {
                    if(NetworkUtils.isConnected()) {
                        startPlayback()
                    }else{
                        Toast.makeText(context,R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                    }
                }
            }


        })
    }

    fun startPlayback() {
        // Records whether this URL was already playing before play() is called; the state listener
        // uses it to decide whether to seek to the saved progress.
        currentPlaying = ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)
        ExoPlayerManager.getInstance().play(titleEntity.desAudio,
                object :ExoPlayerManager.ProgressListener{
                    override fun onProgress(progress: Int, duration: Int) {
                        // Progress is applied only while the manager's URL matches this entity's
                        // audio.
                        if (titleEntity!=null&&ExoPlayerManager.getInstance().isSameUrl(titleEntity.desAudio)){
                            seekbar.progress=progress
                            tv_voice_progress_time.text=TimeFormatUtils.formatDuration(duration.toLong(),false)
                            if (mPaperMode == 3&&(mPaperState == -1||mPaperState == 2||mPaperState == 0)) {
                                // In the locked mode and states the saved progress only grows:
                                // with 600 saved, a callback of 400 returns and keeps 600, while
                                // 700 replaces it.
                                if (progress<titleEntity.currentProgress){
                                    return
                                }
                            }
                            titleEntity.currentProgress=progress
                        }
                    }
                },
                object : ExoPlayerManager.PlaybackStateListener {
                    override fun onPlaybackStateChanged(player: ExoPlayer?, playWhenReady: Boolean) {
                        // The spinner shows while playWhenReady is true; the false branch is
                        // treated as the point where the audio is prepared.
                        if (playWhenReady) {
                            showLoading()
                        } else {
                            seekbar.max=1000
                            hideLoading()
                            tv_voice_progress_time.visibility=View.VISIBLE
                            tv_voice_total_time.visibility=View.VISIBLE
                            if(mPaperMode == 3&&(mPaperState == -1||mPaperState == 2||mPaperState == 0)){
                                isBanSliding = true
                                iv_play.setImageResource(R.drawable.nqbank_yuyun_stop_huise_daynight)

                            }else{
                                isBanSliding = false
                                iv_play.setImageResource(R.drawable.nqbank_yuyin_stop_daynighht)
                            }
                            // ExoPlayer reports duration in milliseconds, so dividing by 1000
                            // gives seconds; for example 95000 ms stores totalTime 95.
                            tv_voice_total_time.text=TimeFormatUtils.formatDuration(player!!.getDuration()/1000,false)
                            titleEntity.totalTime = player.getDuration().toInt()/1000
                            // Seeking to the saved progress happens only when the audio was not
                            // already playing, so a running clip is not thrown back.
                            if(!currentPlaying){
                                val currentProgress=titleEntity.currentProgress
                                ExoPlayerManager.getInstance().seekToProgress(currentProgress)
                            }

                        }
                    }
                }, object : ExoPlayerManager.ReleaseListener {
            // On release the spinner is removed and the play icon restored, using the grey variant
            // in the locked mode and states.
            override fun onRelease(player: ExoPlayer?) {
                hideLoading()
                if(mPaperMode == 3&&(mPaperState == -1||mPaperState == 2||mPaperState == 0)){
                    iv_play.setImageResource(R.drawable.nqbank_yuyun_play_huise_daynight)
                }else{
                    iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
                }
            }
        }, object : ExoPlayerManager.ErrorListener {
            // Every playback error, whatever its cause, hides the spinner and shows the no-network
            // message.
            override fun onError(player: ExoPlayer?, e1: IOException?, e2: ExoPlaybackException?) {
                hideLoading()
                Toast.makeText(context,R.string.qbank_no_network, Toast.LENGTH_LONG).show()

            }
        })
    }
    /**
     * Must run before a click or startPlayback, since both read the lateinit titleEntity and the
     * mode and state checks use these values.
     */
    fun bind(vo:TitleEntity,paperMode:Int,paperState:Int) {
        this.titleEntity=vo
        this.mPaperMode=paperMode
        this.mPaperState=paperState
    }

    /**
     * Pauses only when the given URL is the one playing, so audio from another view keeps running.
     */
    fun stopPlayback(url:String) {
        if (ExoPlayerManager.getInstance().isPlayingUrl(url)){
            ExoPlayerManager.getInstance().pausePlayback()
            iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
        }
    }
    /**
     * Unlike stopPlayback, this pauses whatever the shared manager is playing, without checking
     * the URL.
     */
    fun reset() {
        hideLoading()
        ExoPlayerManager.getInstance().pausePlayback()
        iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
    }
}
