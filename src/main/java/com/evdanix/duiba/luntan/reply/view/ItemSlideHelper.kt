/*
 * Slides one RecyclerView row sideways by scrolling the row view itself, up to the width the
 * provider gives for that row's holder. onInterceptTouchEvent records the down point and picks the
 * row. It starts intercepting only for a mostly horizontal move beyond the touch slop; after that,
 * onTouchEvent drives scrollX and, on release, snaps the row fully open or shut. A down on a
 * different row closes the previously slid one.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项左滑露出删除区：横向拖动超过一半时停在展开处，否则收回
 */
class ItemSlideHelper(context: Context, private val provider: SlideTargetProvider) : RecyclerView.OnItemTouchListener {

    interface SlideTargetProvider {
        fun getSlideWidth(holder: RecyclerView.ViewHolder): Int
        fun findChildViewUnder(x: Float, y: Float): View?
        fun getChildViewHolder(childView: View): RecyclerView.ViewHolder?
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var target: View? = null
    private var slideWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var startScroll = 0
    private var dragging = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                dragging = false
                val child = provider.findChildViewUnder(e.x, e.y)
                // Touching another row, or empty space, closes the open row before the target
                // switches.
                if (target != null && target != child) close()
                target = child
                // A row with no holder or a zero width gets slideWidth 0, which prevents dragging.
                slideWidth = child?.let { provider.getChildViewHolder(it) }?.let { provider.getSlideWidth(it) } ?: 0
                // Keeps the row's current scroll so a drag on an already open row continues from
                // where it is.
                startScroll = target?.scrollX ?: 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                // Dragging needs a target with room to slide, movement beyond the slop, and more
                // horizontal than vertical travel. For example, dx 20 and dy 5 with slop 8
                // qualifies.
                if (target != null && slideWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.y - downY)) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = target ?: return
        when (e.actionMasked) {
            // Moving the finger left (negative dx) raises scrollX. For example, startScroll 0, dx
            // -60 and width 100 give 60; the result is clamped to 0..slideWidth.
            MotionEvent.ACTION_MOVE -> view.scrollTo((startScroll - (e.x - downX).toInt()).coerceIn(0, slideWidth), 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps open past halfway: with width 100, a scrollX of 51 opens fully and 50
                // closes.
                view.scrollTo(if (view.scrollX > slideWidth / 2) slideWidth else 0, 0)
                dragging = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun close() {
        target?.scrollTo(0, 0)
    }
}
