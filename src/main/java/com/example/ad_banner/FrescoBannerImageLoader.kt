/*
 * Builds one SimpleDraweeView per carousel slide and loads the slide's AdBanner image through
 * ImageUrlHelper with a placeholder. A positive aspect ratio fixes each view's height from its
 * width; any other ratio makes the view fill its parent.
 */
package com.example.ad_banner

import android.content.Context
import android.view.ViewGroup
import com.example.ad_banner.widget.banner.loader.ImageLoader
import com.example.welcome_banner.ImageUrlHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 基于Fresco的Banner轮播图加载器
 */

class FrescoBannerImageLoader constructor(
        private val aspectRatio: Float = 0.0f,
        private val placeholderResId: Int = ADBannerFragment.defaultPlaceholder) : ImageLoader<SimpleDraweeView> {

    override fun createImageView(context: Context): SimpleDraweeView {
        return SimpleDraweeView(context)
    }

    /**
     * path must be an AdBanner; the cast throws for any other type.
     */
    override fun displayImage(context: Context, path: Any, imageView: SimpleDraweeView) {
        // With a ratio such as 2.5 and a width of 1000px, the drawee sizes the height to 400px;
        // otherwise both dimensions match the parent.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        if (aspectRatio > 0) {
                                                             ViewGroup.LayoutParams.WRAP_CONTENT
                                                        } else {
                                                             ViewGroup.LayoutParams.MATCH_PARENT
                                                        })
        if (aspectRatio > 0) {
            imageView.aspectRatio = aspectRatio
        }
        imageView.setImageURI(ImageUrlHelper.getImageUrl(context, (path as AdBanner).image, ""));
        val hierarchy = imageView.hierarchy
        // FIT_XY stretches the image to the view's bounds and ignores the image's own proportions.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        hierarchy.setPlaceholderImage(placeholderResId)
        imageView.hierarchy = hierarchy
    }
}
