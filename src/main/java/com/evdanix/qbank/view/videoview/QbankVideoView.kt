package com.evdanix.qbank.view.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The video of a question's analysis. release() stops playback and frees the player when the
 * screen closes.
 */
class QbankVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    fun release() {
        stopPlayback()
    }
}
