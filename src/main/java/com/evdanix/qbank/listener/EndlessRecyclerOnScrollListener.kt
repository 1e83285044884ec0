/*
 * Detects when a RecyclerView has been scrolled to its last item and then calls onLoadMore, which
 * subclasses override to fetch more data. onScrolled records the last visible adapter position
 * after each scroll. onScrollStateChanged compares that position with the item count once
 * scrolling settles. The layout kind is detected on the first scroll and cached, so a later change
 * of layout manager is not picked up.
 */
package com.evdanix.qbank.listener

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {

    private var lastVisiblePosition: Int = 0
    private var layoutType: LayoutType? = null

    private var lastPositions: IntArray? = null
    private var scrollState: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        if (layoutType == null) {
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids
            // would be classed as linear.
            if (layoutManager is GridLayoutManager) {
                layoutType = LayoutType.GridLayout
            } else if (layoutManager is LinearLayoutManager) {
                layoutType = LayoutType.LinearLayout
            } else if (layoutManager is StaggeredGridLayoutManager) {
                layoutType = LayoutType.StaggeredGridLayout
            } else {
                // Any other layout manager throws on the first scroll event.
                throw RuntimeException("不支持LayoutManager使用. 有效的是LinearLayoutManager、GridLayoutManager和StaggeredGridLayoutManager")
            }
        }
        layoutType?.let {
            when (it) {
                LayoutType.LinearLayout -> {
                    lastVisiblePosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                }
                LayoutType.GridLayout -> {
                    lastVisiblePosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                }
                LayoutType.StaggeredGridLayout -> {
                    val manager = layoutManager as StaggeredGridLayoutManager?
                    if (lastPositions == null) {
                        // Sized once by span count and then reused; findLastVisibleItemPositions
                        // writes one last position per span.
                        lastPositions = IntArray(manager!!.spanCount)
                    }
                    manager!!.findLastVisibleItemPositions(lastPositions)
                    // The largest per-span value marks how far the list reaches, e.g. spans ending
                    // at 17 and 19 give 19.
                    lastVisiblePosition = findMaxPosition(lastPositions!!)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        val layoutManager = recyclerView.layoutManager!!
        val childCount = layoutManager.childCount
        // This is the index of the last item: with 20 items it is 19, so loading fires once
        // lastVisiblePosition reaches 19.
        val itemCount = layoutManager.itemCount - 1
        // childCount > 0 skips an empty list, and the idle check means one call per settled scroll
        // rather than per scroll frame.
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount) {
            onLoadMore(recyclerView)
        }
    }

    private fun findMaxPosition(lastPositions: IntArray): Int {
        var maxPosition = lastPositions[0]
        for (position in lastPositions) {
            if (position > maxPosition) {
                maxPosition = position
            }
        }
        return maxPosition
    }

    open fun onLoadMore(view: View) {}


    enum class LayoutType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
}
