/*
 * Snaps a RecyclerView one page per fling and passes each computed target position to an optional
 * listener.
 */
package com.evdanix.qbank.utils

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * RecycleView实现ViewPager效果
 */
class PagerSnapVPHelper : PagerSnapHelper() {

    private var snapListener: ((Int) -> Unit)? = null

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY).also {
            // The listener may receive RecyclerView.NO_POSITION when no snap target is found.
            snapListener?.invoke(it)
        }
    }
}
