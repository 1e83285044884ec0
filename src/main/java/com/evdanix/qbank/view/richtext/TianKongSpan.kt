/*
 * Clickable span for a blank in a question's text. Subclasses supply onClick. Drawing uses the
 * given color, an underline, and a size scaled by the saved font level.
 */
package com.evdanix.qbank.view.richtext

import android.text.TextPaint
import android.text.style.ClickableSpan
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * 填空处的可点击文字样式
 */
abstract class TianKongSpan(private val mTheKongColor: Int) : ClickableSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = mTheKongColor
        textPaint.isUnderlineText = true
        textPaint.isUnderlineText
        textPaint.textSize = textSize
    }

    // 根据设置中保存的字号档位缩放文字大小
    private val textSize: Float
        get() {
            // The level is read on every draw. Level 1 gives 0.8 times sp2px(14), level 3 gives
            // 1.2 times, and 2 or any other value keeps it unchanged.
            val fontSizeLevel = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
            var size = SizeUtils.sp2px(14f).toFloat()
            when (fontSizeLevel) {
                1 -> size *= 0.8f
                2 -> {
                }
                3 -> size *= 1.2f
            }
            return size
        }
}
