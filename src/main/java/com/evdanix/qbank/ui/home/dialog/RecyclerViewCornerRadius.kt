/*
 * Clips a RecyclerView's drawing area to a rounded rectangle whose four corner radii come from
 * setCornerRadii. The constructor registers a one-shot global-layout listener. Once the view has
 * been measured, that listener builds the rect and the rounded path from the radii stored at that
 * moment, and onDraw then applies both as clips on the canvas. setCornerRadii must therefore run
 * before that first layout pass, because later values never reach the path.
 */
package com.evdanix.qbank.ui.home.dialog

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * @description RecyclerView 圆角设置
 */
class RecyclerViewCornerRadius(recyclerView: RecyclerView) :
    RecyclerView.ItemDecoration() {
    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0
    private var rect: RectF? = null
    private var path: Path? = null

    init {
        recyclerView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rect = RectF(
                        0f, 0f, recyclerView
                            .measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat()
                    )
                    path = Path()
                    path!!.reset()
                    // Each corner takes an x and a y radius in the order top-left, top-right,
                    // bottom-right, bottom-left. With 10dp, 10dp, 0, 0 as set in CityListDialog,
                    // the array is r,r,r,r,0,0,0,0, which rounds only the top edge.
                    path!!.addRoundRect(
                        rect, floatArrayOf(
                            topLeftRadius.toFloat(),
                            topLeftRadius.toFloat(),
                            topRightRadius.toFloat(),
                            topRightRadius.toFloat(),
                            bottomRightRadius.toFloat(),
                            bottomRightRadius.toFloat(),
                            bottomLeftRadius.toFloat(),
                            bottomLeftRadius.toFloat()
                        ), Path.Direction.CCW
                    )
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this) //删除全局布局监听
                }
            })
    }

    fun setCornerRadii(
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomRightRadius: Int,
        bottomLeftRadius: Int
    ) {
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomRightRadius = bottomRightRadius
        this.bottomLeftRadius = bottomLeftRadius
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.clipRect(rect) //先在画布上切个方形区域
        c.clipPath(path) //然后切个圆角的区域
    }
}
