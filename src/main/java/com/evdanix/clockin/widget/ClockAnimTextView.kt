package com.evdanix.clockin.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The check-in day counter (missing class, written from its callers): shows a count, rolling up
 * to it from 0 when asked to animate a plain number.
 */
class ClockAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setText(text: CharSequence?, animate: Boolean) {
        val number = text?.toString()?.toIntOrNull()
        if (animate && number != null && number > 0) {
            val animator = ValueAnimator.ofInt(0, number)
            animator.duration = 600
            animator.addUpdateListener { setText(it.animatedValue.toString()) }
            animator.start()
        } else {
            setText(text)
        }
    }

    fun showNumber(text: CharSequence?, animate: Boolean) {
        setText(text, animate)
    }
}
