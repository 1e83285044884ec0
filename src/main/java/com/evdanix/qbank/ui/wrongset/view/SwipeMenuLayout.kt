/*
 * Keeps a horizontal row whose first child is stretched to the full width, then slides the
 * following children in by changing scrollX. Touches stay with the children until the finger moves
 * sideways; from then on this view tracks the drag and snaps open or closed on release.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A row whose first child fills the width and whose other children (the menu, e.g. remove) are
 * revealed by swiping left. setSwipeEnable(false) keeps the row closed.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var swipeEnable = true
    private var downX = 0f
    private var lastX = 0f

    init {
        orientation = HORIZONTAL
    }

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
        if (!enable) scrollTo(0, 0)
    }

    private fun menuWidth(): Int {
        var width = 0
        // Uses measured widths, so it is only meaningful after onMeasure; with a single child it
        // is 0 and the row never opens.
        for (i in 1 until childCount) width += getChildAt(i).measuredWidth
        return width
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount > 0) {
            val content = getChildAt(0)
            // Without this the content keeps whatever width the row's layout gave it, so the menu
            // need not start at the right edge.
            content.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; lastX = ev.x }
            // A sideways move of more than 10 px turns the gesture into a swipe; smaller moves
            // still reach the children as taps.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > 10) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return super.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Dragging left by 30 px raises scrollX by 30, clamped to 0..menuWidth.
                scrollTo(min(menuWidth(), max(0, (scrollX + lastX - ev.x).toInt())), 0)
                lastX = ev.x
            }
            // Snaps to the nearer end: with a 200 px menu, 120 opens fully and 80 closes.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollTo(if (scrollX > menuWidth() / 2) menuWidth() else 0, 0)
        }
        return true
    }
}
