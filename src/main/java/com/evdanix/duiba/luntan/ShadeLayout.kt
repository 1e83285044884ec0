/*
 * A LinearLayout that can paint a translucent dark layer over itself; setShadeVisible sets a flag
 * and requests a redraw.
 */
package com.evdanix.duiba.luntan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 可盖上一层半透明遮罩的 LinearLayout
 */
class ShadeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var shadeVisible = false

    fun setShadeVisible(visible: Boolean) {
        shadeVisible = visible
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after super.dispatchDraw so the shade covers the children instead of sitting
        // beneath them.
        if (shadeVisible) canvas.drawColor(Color.parseColor("#66000000"))
    }
}
