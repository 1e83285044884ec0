/*
 * Supplies a guide-view Component whose placement comes from setters and whose view is a TextView
 * showing a fixed tip string. The placement values only reach the guide through the getters, so a
 * setter call takes effect only if made before those getters are read. If nothing is set, it
 * anchors to the bottom, fits to the end and has zero offsets.
 */
package com.evdanix.duiba.luntan.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blog.www.guideview.Component
import com.evdanix.duiba.luntan.R

/**
 * 话题详情的评论引导：贴在评论按钮旁的一句提示，位置由调用方给
 */
class GuideConfig : Component {
    private var anchor = Component.ANCHOR_BOTTOM
    private var fitPosition = Component.FIT_END
    private var xOffset = 0
    private var yOffset = 0

    fun setAnchor(anchor: Int) {
        this.anchor = anchor
    }

    fun setFitPosition(fitPosition: Int) {
        this.fitPosition = fitPosition
    }

    fun setXOffset(xOffset: Int) {
        this.xOffset = xOffset
    }

    fun setYOffset(yOffset: Int) {
        this.yOffset = yOffset
    }

    /**
     * A new TextView is built on each call, using the inflater's context.
     */
    override fun getView(inflater: LayoutInflater): View = TextView(inflater.context).apply {
        setText(R.string.lt_topic_detail_guide_tip)
    }

    override fun getAnchor(): Int = anchor

    override fun getFitPosition(): Int = fitPosition

    override fun getXOffset(): Int = xOffset

    override fun getYOffset(): Int = yOffset
}
