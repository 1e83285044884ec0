/*
 * A LinearLayoutManager that measures the RecyclerView from its items, so the list's size can
 * follow its content. onMeasure asks measureChild for each item's size including margins. It sums
 * those sizes along the orientation axis and takes the cross-axis size from the first item. An
 * EXACTLY spec then overrides either total. measuredSizes is the two-slot buffer the two methods
 * share.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FullyLinearLayoutManager: LinearLayoutManager{

    constructor(context: Context): super(context){

    }

    /**
     * Slot 0 holds the width and slot 1 the height of the last measured item, margins included. If
     * a measurement fails, the previous item's values stay in place and are added again.
     */
    private var measuredSizes: IntArray?=IntArray(2)

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        //获取模式, EXACTLY，AT_MOST, UNSPECIFIED
        val wMode = View.MeasureSpec.getMode(widthSpec)
        val hMode = View.MeasureSpec.getMode(heightSpec)
        //获取宽高size
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        //用来保存总宽总高
        var width = 0
        var height = 0
        val itemCount = itemCount
        // Every adapter item is bound and measured, so the cost grows with the item count.
        // Example: a vertical list with items 40, 60 and 50 tall, where the first item is 300
        // wide, measures 150 high and 300 wide.
        for (i in 0 until itemCount) { //遍历itemView，测量view的宽高
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                measuredSizes!!
            )
            //累加child的mWidth
            if (orientation == RecyclerView.HORIZONTAL) {
                width += measuredSizes!![0]
                if (i == 0) {
                    height = measuredSizes!![1]
                }
            } else {
                height += measuredSizes!![1]
                if (i == 0) {
                    width = measuredSizes!![0]
                }
            }
        }
        //模式不同，对widthSize 和 heightSize有不同的获取方案
        when (wMode) {
            View.MeasureSpec.EXACTLY -> {
                width = widthSize
            }
            View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED -> {
            }
        }
        when (hMode) {
            View.MeasureSpec.EXACTLY -> {
                height = heightSize
            }
            View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED -> {
            }
        }
        setMeasuredDimension(width, height)
    }

    private fun measureChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int, measuredSizes: IntArray) {
        try {
            // Binds the item through the recycler and measures it against this manager's padding.
            // It then hands the view back with recycleView.
            val view: View? = recycler.getViewForPosition(position)
            if (view != null) {
                val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
                val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, params.width)
                val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(heightSpec, paddingTop + paddingBottom, params.height)
                view.measure(childWidthSpec, childHeightSpec)
                //保存itemview的宽高（含外边距）
                measuredSizes[0] = view.measuredWidth + params.leftMargin + params.rightMargin
                measuredSizes[1] = view.measuredHeight + params.bottomMargin + params.topMargin
                //回收view
                recycler.recycleView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
