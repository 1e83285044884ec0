/*
 * Shows a horizontal row of equal-width text tabs, one per title, and keeps it in step with an
 * optional ViewPager in both directions. Every change goes through setTabIndex: tab clicks,
 * setViewPager and the pager's onPageSelected all call it. It clamps the index, moves the pager if
 * needed, recolours the tabs and notifies the listener before and after. Each side only acts when
 * the position actually differs, which stops the pager and the strip from calling each other in a
 * loop.
 */
package com.evdanix.duiba.duiabang_core.view.navigationtip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 标题栏的页签条：每个标题一个页签，点选页签翻到 ViewPager 的同一页，翻页时选中的页签跟着走
 */
class NavigationTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), ViewPager.OnPageChangeListener {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)

        fun onEndTabSelected(title: String?, index: Int)
    }

    /**
     * Titles from setTitles. While this is empty, setTabIndex returns without doing anything.
     */
    private var titles: Array<out String> = arrayOf()
    private var viewPager: ViewPager? = null
    private var listener: OnTabStripSelectedIndexListener? = null
    var tabIndex = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTitles(vararg titles: String) {
        this.titles = titles
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // Each tab captures its own index, so a click selects exactly that position.
                setOnClickListener { setTabIndex(index) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Recolours against the existing tabIndex, which is not reset here. If the new list is
        // shorter than tabIndex, no tab is highlighted until setTabIndex runs.
        updateTabs()
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detaches from any previous pager first so it stops driving this strip, then syncs to the
        // new pager's current page.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        setTabIndex(viewPager.currentItem)
    }

    fun setOnTabStripSelectedIndexListener(listener: OnTabStripSelectedIndexListener) {
        this.listener = listener
    }

    fun setTabIndex(index: Int) {
        if (titles.isEmpty()) return
        // Clamps out-of-range indices. With 3 titles, 5 becomes 2 and -1 becomes 0.
        val target = index.coerceIn(0, titles.size - 1)
        listener?.onStartTabSelected(titles[target], target)
        // tabIndex is stored before the pager moves. If setting currentItem triggers
        // onPageSelected, that call sees position equal to tabIndex and does not re-enter.
        tabIndex = target
        viewPager?.let { if (it.currentItem != target) it.currentItem = target }
        updateTabs()
        listener?.onEndTabSelected(titles[target], target)
    }

    /**
     * The selected tab is black and all others gray. The cast relies on every child having been
     * added as a TextView by setTitles.
     */
    private fun updateTabs() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == tabIndex) Color.BLACK else Color.GRAY)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Ignores positions already matching tabIndex, such as the echo of a change made by
        // setTabIndex itself.
        if (position != tabIndex) setTabIndex(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
