/*
 * Shows a dialog that cannot be cancelled, with a looping loading animation and a retry text view.
 * Tapping retry dismisses the dialog and then calls the listener given to setListener, which
 * returns the dialog so calls can be chained. Views are looked up in onCreate, so they exist only
 * once the dialog has been shown.
 */
package com.evdanix.qbank.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R

/**
 * 服务器繁忙弹窗
 */
class ServerBusyDialog(private val mContext: Context) :
    AlertDialog(mContext) {

    private var refreshView: TextView? = null

    private var loadingView: ImageView? = null

    private var listener: OnRetryListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_dialog_server_busy)
        setupViews()
    }

    private fun setupViews() {
        loadingView = findViewById<View>(R.id.qbank_server_busy_loading) as ImageView
        refreshView = findViewById<View>(R.id.qbank_server_busy_refresh) as TextView
        // This cast throws unless the loading image's background in the layout is an
        // AnimationDrawable; start() then loops it while the dialog is up.
        val animationDrawable = loadingView!!.background as AnimationDrawable
        animationDrawable.start()
        refreshView?.setOnClickListener {
            dismiss()
            // The listener is read at tap time, so setting it after show still works; with no
            // listener the tap only dismisses.
            listener?.onRetry(this)
        }
        // 宽度为屏幕宽度的75%
        val window = window!!
        window.setBackgroundDrawable(BitmapDrawable())
        val layoutParams = window.attributes
        // On a screen 1080 pixels wide this gives 810 pixels.
        layoutParams.width = (mContext.resources.displayMetrics.widthPixels * 0.75).toInt()
        window.attributes = layoutParams
        // Back presses and outside taps cannot close it, so the user leaves through the retry
        // view.
        setCancelable(false)
    }

    fun setListener(listener: OnRetryListener): ServerBusyDialog{
        this.listener = listener
        return this
    }

    fun interface OnRetryListener{
        fun onRetry(dialog: DialogInterface)
    }
}
