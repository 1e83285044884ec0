/*
 * Builds a bottom bar of button, seek bar and time label, attaches itself to an anchor view and
 * keeps the bar in step with the PlayerControl given through setMediaPlayer. A repeating runnable
 * on the main thread refreshes progress once a second while the player plays, and a separate hide
 * runnable gives each show call a fresh timeout. playState lives in the companion, so every
 * controller shares one value. Until setMediaPlayer is called, toggling and progress updates do
 * nothing.
 */
package com.evdanix.qbank.view.videoview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.evdanix.qbank.utils.TimeFormatUtils

/**
 * Play/pause button, progress bar and times over the video, driving the screen through
 * PlayerControl. playState is 0 before the first play, 1 while playing, 2 paused, 3 completed.
 */
class QbankMediaController(context: Context) : FrameLayout(context) {

    interface PlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Int
        fun getCurrentPosition(): Int
        fun seekTo(i: Int)
        fun isPlaying(): Boolean
        fun getBufferPercentage(): Int
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
        fun release()
    }

    companion object {
        @JvmStatic
        var playState = 0
    }

    private var player: PlayerControl? = null
    private var anchor: ViewGroup? = null
    private val handler = Handler(Looper.getMainLooper())
    private val playButton = ImageView(context)
    private val seekBar = SeekBar(context)
    private val timeText = TextView(context)
    private val hideRunnable = Runnable { hide() }
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            // Reschedules itself only while playing, so after a pause the chain stops at its next
            // run.
            if (player?.isPlaying() == true) handler.postDelayed(this, 1000)
        }
    }

    init {
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.addView(playButton)
        bar.addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(timeText)
        addView(bar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        playButton.setImageResource(android.R.drawable.ic_media_play)
        playButton.setOnClickListener { doPauseResume(); show(3000) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                val control = player ?: return
                // Only drags by the user seek, so progress set by updateProgress doesn't feed back
                // into seekTo. Long math keeps duration × progress from overflowing Int: 3,600,000
                // ms at progress 1000 would.
                if (fromUser && control.getDuration() > 0) control.seekTo((control.getDuration().toLong() * progress / 1000).toInt())
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        // Progress is in thousandths of the duration.
        seekBar.max = 1000
    }

    fun setMediaPlayer(control: PlayerControl) {
        player = control
    }

    fun setAnchorView(view: ViewGroup) {
        anchor = view
        (parent as? ViewGroup)?.removeView(this)
        view.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun onVideoPrepared() {
        updateProgress()
    }

    fun onVideoCompleted() {
        playState = 3
        updatePausePlay()
        // Int.MAX_VALUE keeps the bar up with no hide scheduled.
        show(Int.MAX_VALUE)
    }

    fun doPauseResume() {
        val control = player ?: return
        if (control.isPlaying()) {
            control.pause()
            playState = 2
        } else {
            control.start()
            playState = 1
            // Starts the once-a-second refresh that stops again when playback stops.
            handler.post(progressRunnable)
        }
        updatePausePlay()
    }

    fun show(timeout: Int) {
        visibility = VISIBLE
        updateProgress()
        // Drops the pending hide so each call restarts the countdown.
        handler.removeCallbacks(hideRunnable)
        if (timeout != Int.MAX_VALUE) handler.postDelayed(hideRunnable, timeout.toLong())
    }

    fun hide() {
        visibility = GONE
    }

    fun release() {
        // A null token removes both pending runnables.
        handler.removeCallbacksAndMessages(null)
        player = null
        anchor?.removeView(this)
    }

    private fun updatePausePlay() {
        playButton.setImageResource(if (player?.isPlaying() == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    private fun updateProgress() {
        val control = player ?: return
        val duration = control.getDuration()
        val position = control.getCurrentPosition()
        // At 30,000 of 120,000 ms this gives 250; with a duration of 0 the bar stays put but the
        // time text still updates.
        if (duration > 0) seekBar.progress = (1000L * position / duration).toInt()
        timeText.text = TimeFormatUtils.formatMinutesSeconds(position / 1000L) + "/" + TimeFormatUtils.formatMinutesSeconds(duration / 1000L)
    }
}
