/*
 * Shows a zoomable full-screen preview of an image path passed in the intent, optionally growing
 * out of a view on the calling screen. startPhotoActivity builds the intent and, on newer Android
 * versions, a scene-transition bundle. onCreate installs matching Fresco transitions, loads the
 * same URI into a zoomable view and a plain drawee view, and sends every tap to exitPhotoView,
 * which resets the zoom before finishing.
 */
package com.evdanix.clockin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.app.ActivityOptionsCompat
import com.evdanix.clockin.R
import com.evdanix.clockin.view.ClockBaseActivity
import com.evdanix.library.util.FrescoUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeTransition
import com.facebook.drawee.view.SimpleDraweeView
import me.relex.photodraweeview.PhotoDraweeView

/**
 * 打卡要分享的图片预览界面（这里要实现一个缩放动画效果）
 */
class ClockInPhotoActivity : ClockBaseActivity() {

    companion object {
        private val isLollipopOrLater: Boolean
            get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP

        /**
         * 启动相片预览界面
         */
        fun startPhotoActivity(context: Context, sharedElementView: View?, filePath: String) {
            val intent = Intent(context, ClockInPhotoActivity::class.java)
            var bundle: Bundle? = null
            if (sharedElementView != null
                && isLollipopOrLater //兼容性处理
            ) {
                // The context is cast to Activity, so it has to be one whenever a shared view is
                // passed.
                val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as Activity, sharedElementView, "photo_view"
                )
                bundle = activityOptionsCompat.toBundle()
            }
            intent.putExtra("IMAGE_URI", filePath)
            // A null bundle starts the preview with no scene transition.
            context.startActivity(intent, bundle)
        }
    }


    lateinit var mPhotoView: PhotoDraweeView
    lateinit var mPhotoSDV: SimpleDraweeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLollipopOrLater) {
            val decelerateInterpolator = DecelerateInterpolator()

            //共享元素进入的动画
            val enterTransition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER)
            enterTransition.duration = 500
            enterTransition.setInterpolator(decelerateInterpolator)
            window.sharedElementEnterTransition = enterTransition

            //共享元素返回的动画
            val exitTransition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP)
            exitTransition.duration = 500
            exitTransition.setInterpolator(decelerateInterpolator)
            window.sharedElementReturnTransition = exitTransition
        }

        setContentView(R.layout.clock_activity_clock_in_photo)

        mPhotoView = this.findViewById(R.id.pdv_clock_in_photo)
        mPhotoSDV = this.findViewById(R.id.sdv_clock_in_photo)

        val imgUri: String = intent.getStringExtra("IMAGE_URI") ?: ""

        // An absent or empty path closes the screen at once, before any view gets a URI or a
        // listener.
        if (TextUtils.isEmpty(imgUri)) {
            finish()
            return
        }

        val uri = FrescoUtils.toUri(imgUri)
        mPhotoView.setPhotoUri(uri)
        mPhotoSDV.setImageURI(uri)

        mPhotoView.setZoomTransitionDuration(300)
        mPhotoView.setOnPhotoTapListener { _, _, _ ->
            exitPhotoView()
        }

        mPhotoView.setOnViewTapListener { _, _, _ ->
            exitPhotoView()
        }

        mPhotoSDV.setOnClickListener {
            exitPhotoView()
        }
    }

    override fun onBackPressed() {
        // While zoomed, back goes through exitPhotoView so the zoom is reset first; at scale 1 the
        // default back handling runs instead.
        if (mPhotoView.scale != 1f) {
            exitPhotoView()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 还原缩放后退出此界面
     */
    private fun exitPhotoView() {
        mPhotoView.setScale(1f, true)
        // supportFinishAfterTransition plays the shared-element return transition if one is
        // active, and otherwise simply finishes.
        supportFinishAfterTransition()
    }
}
