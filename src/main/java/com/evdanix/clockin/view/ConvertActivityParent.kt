/*
 * Hides the soft keyboard when a touch goes down outside the focused EditText, for any activity
 * that extends this class. The event is still passed to super, so the touched view handles it
 * normally.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

//想要利用虚拟输入法布局的Activity都继承
open class ConvertActivityParent : ClockBaseActivity() {


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // isOutsideEditText returns false unless the focus is an EditText, so v is non-null
            // when the keyboard is hidden.
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    protected fun isOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds come from window coordinates. The comparisons are strict, so a touch
            // exactly on the edge counts as outside.
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        // 默认
        return false
    }

    private fun hideKeyboard(token: IBinder?) {
        // A view that is not attached to a window has no token, so nothing is hidden.
        if (token != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


}
