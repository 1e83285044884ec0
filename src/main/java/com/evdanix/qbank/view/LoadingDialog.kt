/*
 * Shows a loading image that spins without end while the dialog is showing and stops spinning when
 * it is dismissed.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.evdanix.qbank.R

class LoadingDialog(
    context: Context,
    themeResId: Int,
) : Dialog(context, themeResId) {
    private lateinit var context: Context
    private var loadingImage: ImageView? = null
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Scales both sweep and duration: speed*360 = 3,600,000 degrees over speed*2000 = 20,000,000
     * ms is 180 degrees per second, one turn every two seconds; the angle falls toward 0, so the
     * image turns counterclockwise.
     */
    private val speed = 10000

    init {
        init(context)
    }

    private fun init(context: Context) {
        this.context = context

        setContentView(R.layout.nqbank_loading_dialog)
        loadingImage = findViewById<View>(R.id.qbank_loading_image) as ImageView?
        rotateAnimation = RotateAnimation(
            speed * 360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation?.interpolator = LinearInterpolator()
        // -1 is Animation.INFINITE, so the rotation repeats until dismiss cancels it.
        rotateAnimation?.repeatCount = -1
        rotateAnimation?.duration = (speed * 2000).toLong()
        rotateAnimation?.fillAfter = true
        loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
    }


    override fun show() {
        super.show()
        loadingImage?.animation = rotateAnimation
        rotateAnimation?.start()
    }


    override fun dismiss() {
        super.dismiss()
        rotateAnimation?.cancel()
    }

}
