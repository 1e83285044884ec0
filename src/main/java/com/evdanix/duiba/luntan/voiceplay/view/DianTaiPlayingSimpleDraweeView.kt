package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 论坛首页上电台播放中的悬浮图标
 */
class DianTaiPlayingSimpleDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs)
