/*
 * Screen contract that the voice-play presenter drives: a background bitmap, which is null when
 * loading failed, and the share-text reply.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.voiceplay.event.ShareInfo2

/**
 * 电台播放界面
 */
interface PlayView : BaseView {
    fun showBlurredBackground(bitmap: Bitmap?)

    fun showShareInfo(shareinfo: BaseModle<ShareInfo2>)
}
