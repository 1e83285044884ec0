/*
 * Wraps Fresco behind IFrescoApi: it builds resource and network URIs, initializes the library,
 * and sets up SimpleDraweeViews. The main loader first turns the requested width and height into a
 * resize size. A value of -1 becomes the screen size minus the view's layout margins, read in
 * left, top, right, bottom order by getSimpleDraweeViewMargin. It then builds a hierarchy with
 * placeholder, failure image, rounding and border. Finally it puts a controller together, with an
 * optional low-resolution request, and attaches the hierarchy and controller to the view.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout

import com.evdanix.library.util.DensityUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

object FrescoApi : IFrescoApi {

    override fun getUriByRes(res: Int): Uri {
        return Uri.parse("res:///$res")
    }

    override fun getUriByNetUrl(url: String): Uri {
        return Uri.parse(url)
    }

    override fun initialize(context: Context) {
        Fresco.initialize(context)
    }


    override fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri) {
        simpleDraweeView.setImageURI(uri, null)
    }

    fun loadNetImageByWH(context: Context?, simpleDraweeView: SimpleDraweeView, uri: Uri, w: Int?, h: Int?,
                         defaultRes: Drawable?, failureRes: Drawable?
                         , isRound: Boolean, roundRadius: Int, borderWidth: Int
                         , borderColor: Int, scaleType: ScalingUtils.ScaleType) {
        // Calls the full overload with no thumbnail URI and no controller listener.
        loadNetImageByWH(context, simpleDraweeView, uri, null, w, h, defaultRes
                , failureRes, isRound, roundRadius, borderWidth, borderColor, scaleType, null)
    }


    /**
     * 加载图片，宽高均为 -2 时不加载
     *
     * @param context
     * @param simpleDraweeView
     * @param uri               资源 id 或者 url地址
     * @param thumburi          缩略图地址
     * @param w                 自定义加载尺寸 宽 -2 自适应 -1 最大尺寸
     * @param h                 自定义加载尺寸 高 -2 自适应 -1 最大尺寸
     * @param placeholderImage  默认（默认加载时显示的图片）
     * @param failureImage      错误（加载错误后 默认显示的图片）
     * @param isRound           是否是圆角
     * @param roundRadius       圆角 半径px
     * @param borderWidth       边框宽 px
     * @param borderColor       边框色 #fbd781
     * @param scaleType         图片属性
     * @param controllerListener 加载监听
     */
    fun loadNetImageByWH(context: Context?, simpleDraweeView: SimpleDraweeView, uri: Uri
                         , thumburi: Uri?, w: Int?, h: Int?, placeholderImage: Drawable?
                         , failureImage: Drawable?, isRound: Boolean, roundRadius: Int
                         , borderWidth: Int, borderColor: Int, scaleType: ScalingUtils.ScaleType
                         , controllerListener: ControllerListener<ImageInfo>?) {
        // Only when both sizes are -2 does the call return early, leaving the view's hierarchy and
        // controller unchanged. A single -2 carries on and, being non-positive, turns off resizing
        // below.
        if (w != null && w == -2 &&
                h != null && h == -2) {
            //自适应
            return
        }

        var width: Int? = w
        if (w != null && w == -1) {
            val margins = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            // Example: a 1080 px wide screen with left and right margins of 20 gives a width of
            // 1040.
            width = DensityUtil.getScreenWidth(context) - margins[0] - margins[2]
        }

        var height: Int? = h
        if (h != null && h == -1) {
            val margins = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            // The top and bottom margins are subtracted from the screen height in the same way.
            height = DensityUtil.getScreenHeight(context) - margins[1] - margins[3]
        }
        val roundingParams = RoundingParams()
        // The border is set whether or not isRound is true.
        roundingParams.setBorder(borderColor, borderWidth.toFloat())
        roundingParams.setRoundAsCircle(isRound)
        roundingParams.setCornersRadius(roundRadius.toFloat())

        // A null context throws NullPointerException here, so callers must pass one even though
        // the type allows null.
        val builder = GenericDraweeHierarchyBuilder(context!!.resources)
        val hierarchy = builder
                .setFadeDuration(100)
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setRoundingParams(roundingParams).setActualImageScaleType(scaleType).build()


        val controller = Fresco.newDraweeControllerBuilder()

        // A missing or non-positive width or height loads the image without resizing. Otherwise
        // both sizes are force-unwrapped, so neither may be null on that path.
        var request: ImageRequest = if (width == null || width <= 0 || height == null || height <= 0) {
            ImageRequest.fromUri(uri)!!
        } else {
            // Example: w = -1 on a 1080 px screen with no margins and h = 300 builds
            // ResizeOptions(1080, 300), so Fresco decodes close to that size and not at full
            // resolution.
            ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(ResizeOptions(width!!, height!!))
                    .build()

        }

        // fromUri gives null for a null thumburi, so the low-resolution request is added only when
        // a thumbnail URI is given.
        ImageRequest.fromUri(thumburi)?.let { controller.setLowResImageRequest(it) }
        controller.setImageRequest(request)
        // Passing the view's current controller lets Fresco reuse it and not allocate a new one.
        controller.setOldController(simpleDraweeView.controller)
        controller.setControllerListener(controllerListener)

        // The hierarchy is replaced on every load, so the placeholder, failure image and rounding
        // from earlier calls do not carry over.
        simpleDraweeView.hierarchy = hierarchy
        simpleDraweeView.controller = controller.build()

    }

    /**
     * Returns margins as [left, top, right, bottom]. Null params, or any layout params type other
     * than the four checked, such as a plain ViewGroup.MarginLayoutParams, give all zeros.
     */
    fun getSimpleDraweeViewMargin(layoutParams: ViewGroup.LayoutParams?): IntArray {
        val margin = IntArray(4)
        if (layoutParams == null) {
            margin[0] = 0
            margin[1] = 0
            margin[2] = 0
            margin[3] = 0
            return margin
        }

        if (layoutParams is LinearLayout.LayoutParams) {
            //左上右下
            margin[0] =  layoutParams.leftMargin
            margin[1] =  layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            //左上右下
            margin[0] =  layoutParams.leftMargin
            margin[1] =  layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is FrameLayout.LayoutParams) {
            //左上右下
            margin[0] =  layoutParams.leftMargin
            margin[1] =  layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is TableLayout.LayoutParams) {
            //左上右下
            margin[0] =  layoutParams.leftMargin
            margin[1] =  layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        }else{
            margin[0] = 0
            margin[1] = 0
            margin[2] = 0
            margin[3] = 0
        }
        return margin
    }
}
