package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 包装实际图片的Drawable，尺寸为0时使用图片自身尺寸，颜色不为0时着色
 */
class TintedDrawable(defaultDraw: Drawable,private val mWidth:Int,private val mHeight:Int,private val mColor:Int) : BitmapDrawable() {
    private var drawable: Drawable? = null

    init {
        setDrawable(defaultDraw)
    }

    fun setDrawable(drawable: Drawable) {
        this.drawable = drawable
        // With the callback cleared, the inner image cannot invalidate anything by itself; redraws
        // go through this wrapper.
        drawable.callback = null
        val ddWidth = if (mWidth == 0) drawable.intrinsicWidth else mWidth
        val ddHeight = if (mHeight == 0) drawable.intrinsicHeight else mHeight
        drawable.setBounds(0, 0, ddWidth, ddHeight)
        // Own bounds match the inner ones, e.g. width 0 with a 300 by 200 image gives 0,0,300,200,
        // so the text lays out the new size.
        this.setBounds(0, 0,if(mWidth==0)drawable.intrinsicWidth else mWidth, if (mHeight == 0) drawable.intrinsicHeight else mHeight)
        if(mColor!=0){
            drawable.colorFilter = PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            // Exceptions while drawing are caught and ignored, so the host view's draw goes on.
            drawable!!.draw(canvas)
        } catch (e: Exception) {

        }
    }

}
