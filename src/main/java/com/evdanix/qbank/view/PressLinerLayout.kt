/*
 * A LinearLayout that reports a press state through onPressListenter. On DOWN, setPress(true) is
 * posted to run after the tap timeout. Moving beyond the bounds plus touch slop, lifting, or
 * cancelling removes that pending post and reports false. setPressListener must be called before
 * any touch reaches setPress, because the listener is lateinit.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

class PressLinerLayout : LinearLayout {
     /**
      * Read lazily on the first MOVE and cached, with 0 meaning not yet fetched.
      */
     private var touchSlop = 0
     var pressState = false
     private var pressRunnable = PressRunnable()
    lateinit  var onPressListenter: (Boolean) -> Unit
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }
    inner  class PressRunnable:Runnable{
        override fun run() {
            Log.e("presss_ACTION", "setPress(true)")
            setPress(true)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("presss_ACTION_DOWN", ("x==" + event?.x + "  y==" + event?.y))
                // A tap lifted before the timeout cancels this post, so the listener receives only
                // false.
                postDelayed(pressRunnable, ViewConfiguration.getTapTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                Log.e("presss_ACTION_MOVE", ("x==" + x + "  y==" + y))
                if (touchSlop == 0) {
                    touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                }

                // The coordinates are local to this view, so the bounds run from 0 to its width
                // and height, widened by the slop.
                if (!isInside(event!!.x, event.y, touchSlop.toFloat())) {
                    Log.e("presss_ACTION_MOVE", "removeCallbacks")

                    removeCallbacks(pressRunnable)
                    setPress(false)
                }

            }

            MotionEvent.ACTION_CANCEL -> {
                Log.e("presss_ACTION_CANCEL", "setPress(false)")
                removeCallbacks(pressRunnable)
                // Unlike UP, CANCEL reports false only if a press was actually reported.
                if (pressState) {
                    setPress(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                Log.e("presss_ACTION_UP", "removeCallbacks")
                removeCallbacks(pressRunnable)
                Log.e("presss_ACTION_U", "setPress(false)")
                setPress(false)
            }

        }

        // Later MOVE and UP events reach this view only if the superclass consumes DOWN, for
        // example when the view is clickable.
        return super.onTouchEvent(event)
    }

    fun setPressListener(lis: (Boolean) -> Unit) {
        onPressListenter = lis
    }

     fun setPress(down: Boolean) {
        pressState = down
        onPressListenter(down)

    }
     fun isInside(x: Float, y: Float, touchSlop: Float): Boolean {
        // With a width of 200 and a slop of 16, x counts as inside from -16 up to, but not
        // including, 216.
        return x >= -touchSlop && y >= -touchSlop && x < right - left + touchSlop && y < bottom - top + touchSlop
    }
}
