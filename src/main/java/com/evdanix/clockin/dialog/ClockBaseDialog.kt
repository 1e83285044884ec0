package com.evdanix.clockin.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base of the check-in dialogs (missing class, written from its callers): the subclass gives its
 * view in createView and sets the window's width and height (pixels, or a share of the screen),
 * its dimming and whether a touch outside cancels it.
 */
abstract class ClockBaseDialog : DialogFragment() {
    private var widthPx = WindowManager.LayoutParams.WRAP_CONTENT
    private var heightPx = WindowManager.LayoutParams.WRAP_CONTENT
    private var dimBehind = true
    private var outsideCancelable = true

    abstract fun createView(context: Context?, inflater: LayoutInflater?, group: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return createView(context, inflater, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(outsideCancelable)
        dialog?.window?.let {
            it.setLayout(widthPx, heightPx)
            if (!dimBehind) it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun setWidth(width: Int) {
        widthPx = width
    }

    fun setWidth(share: Float) {
        widthPx = (resources.displayMetrics.widthPixels * share).toInt()
    }

    fun setHeight(share: Float) {
        heightPx = (resources.displayMetrics.heightPixels * share).toInt()
    }

    fun setDimBehind(dim: Boolean) {
        dimBehind = dim
    }

    fun setOutsideCancelable(cancelable: Boolean) {
        outsideCancelable = cancelable
    }
}
