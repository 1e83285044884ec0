/*
 * Splits the first two children of this RelativeLayout into a top and a bottom pane, with a
 * draggable handle between them. Once SizeUtils.forceGetViewSize reports the layout's measured
 * height, initViews gives each pane half of it. It also adds a MoveImageView handle and a
 * one-pixel divider, both anchored above the bottom pane. Each drag sets the top pane to the
 * reported height h and the bottom pane to layoutHeight minus h. Both children must already be
 * attached when the size callback fires.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class AnswerContentLayout : RelativeLayout {

     lateinit var viewTop: View
     lateinit var viewBottom: View
     lateinit var iv: MoveImageView
     /**
      * Stays -1 until the size callback runs, and holds the measured height the two panes share
      * after that.
      */
     var layoutHeight = -1
     lateinit var lineView: View

    constructor(context: Context) : super(context) {
        initRelay(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRelay(context)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initRelay(context)
    }

    // Builds the drag handle and divider once the layout's own height is known
    private fun initRelay(context: Context) {
        SizeUtils.forceGetViewSize(this, object : SizeUtils.OnGetSizeListener {
            override fun onGetSize(view: View?) {
                initViews(view!!.measuredHeight)
            }
        })
    }

    private fun applyTopHeight(h: Int) {
        val params = viewTop.layoutParams
        params.height = h
        viewTop.layoutParams = params
    }

    private fun applyBottomHeight(h: Int) {
        Log.e("changeButtomHeight", h.toString())
        val params = viewBottom.layoutParams
        params.height = h
        viewBottom.layoutParams = params

    }

    private fun initViews(height: Int) {
        // The handle gets the full height so it can keep its drag range inside the layout.
        iv = MoveImageView(context, height)
        iv!!.setHeightChangeListener { h ->
            applyTopHeight(h)
            applyBottomHeight(layoutHeight - h)
        }
        viewTop = getChildAt(0)
        viewBottom = getChildAt(1)
        // This is set before the handle is added, so layoutHeight is known before any drag can
        // call the listener.
        layoutHeight = height

        val lp = viewTop.layoutParams as RelativeLayout.LayoutParams
        // A height of 1000 gives 500 to each pane, while an odd 1001 gives 500 to each and leaves
        // one pixel over.
        lp.height = layoutHeight / 2
        viewTop.setLayoutParams(lp)

        val lp2 = viewBottom.layoutParams

        lp2.height = layoutHeight / 2
        viewBottom.setLayoutParams(lp2)
        val width = SizeUtils.dp2px(82f)
        val height = SizeUtils.dp2px(27f)
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(ABOVE, viewBottom.id)
        layoutParams.addRule(CENTER_HORIZONTAL)
        iv!!.setBackgroundResource(R.drawable.nqbank_tuku_chouti_daynight)
        addView(iv, layoutParams)
        lineView = View(getContext())

        // -1 is MATCH_PARENT for the width, and 1 makes the divider one pixel tall.
        val layoutParames = RelativeLayout.LayoutParams(-1, 1)
        layoutParames.addRule(ABOVE, viewBottom.id)
        lineView!!.setBackgroundColor(getContext().resources.getColor(R.color.nqbank_daynight_group32))
        addView(lineView, layoutParames)
    }
}
