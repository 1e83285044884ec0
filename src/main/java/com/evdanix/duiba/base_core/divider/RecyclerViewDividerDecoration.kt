/*
 * Draws solid-colored horizontal dividers under RecyclerView items. getItemOffsets sets
 * dividerHeight px of bottom space for every item, the last one included. onDraw paints a
 * rectangle into that gap under each attached child, inset by the parent's padding and the left
 * and right margins.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDividerDecoration(
        val dividerHeight: Int,
        val dividerColor: Int,
        // 底部是否绘制横线  默认不需要
        val needBottomDivider: Boolean = false,
        val leftMargin: Int = 0,
        val rightMargin: Int = 0) : RecyclerView.ItemDecoration() {


    // 分割线画笔
    private val dividerPaint: Paint = Paint()

    init {
        dividerPaint.color = dividerColor

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight - rightMargin
        var i = 0
        // The last attached child gets a divider only when needBottomDivider is true. With 5
        // children and the default false, indices 0 to 3 get one; with no children the limit is -1
        // and nothing is drawn.
        val itemsLimit = if (needBottomDivider) childCount else childCount - 1
        while (i < itemsLimit) {
            val view = parent.getChildAt(i)
            c.drawRect(left.toFloat(), view.bottom.toFloat(), right.toFloat(), (view.bottom + dividerHeight).toFloat(), dividerPaint)
            i++
        }
    }
}
