/*
 * A ViewPager whose swipe paging is off until setScroll(true). While paging is off it neither
 * intercepts touches nor pages on them, but it still consumes them.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager: ViewPager {
    /**
     * 是否可以滚动
     */
    private var scrollEnabled = false

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!) {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning true while paging is off consumes touches that reach the pager, so they are not
     * passed to its parent.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onTouchEvent(ev)
        } else true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * 设置是否可以滚动
     */
    fun setScroll(scroll: Boolean) {
        scrollEnabled = scroll
    }
}
