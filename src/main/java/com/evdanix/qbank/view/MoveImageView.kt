/*
 * An ImageView drag handle that turns vertical finger movement into a proposed bottom edge and
 * passes it to heightListener. The value is reported only while it stays between 50dp and
 * parentHeight minus 130dp.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class MoveImageView(context: Context,height:Int) : ImageView(context) {

   var lastY = -1
   var parentHeight = -1
   var heightListener: ((Int) -> Unit)? = null

    init {
        parentHeight = height
    }
    fun setHeightChangeListener(lis: (Int) -> Unit) {
        this.heightListener = lis
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        val currenttY = event?.y?.toInt()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // lastY is set only on DOWN, so each MOVE offset is measured from the point where
                // the finger first touched.
                lastY = currenttY!!
            }
            MotionEvent.ACTION_MOVE -> {
                // If bottom is 400 and the finger went down at y 10, a move to y 30 gives an
                // offset of 20 and reports 420.
                val offsetY = currenttY!! - lastY
                // Report the new bottom edge only while it stays inside the allowed drag range
                if (bottom + offsetY < parentHeight - SizeUtils.dp2px(130f) && bottom + offsetY > SizeUtils.dp2px(50f)) {
                    heightListener?.invoke(bottom + offsetY)
                }
            }
        }

        // Returning true consumes DOWN, so MOVE events keep arriving.
        return true
    }
}
