/*
 * Turns image paths into URIs and binds them to Fresco SimpleDraweeView widgets. toImageUri gives
 * relative paths a host prefix. Every shorter loadImage overload fills in defaults and ends in the
 * fourteen-argument version. That version resolves MATCH_PARENT sizes through getMargins and
 * getScreenWidth, builds a rounded hierarchy and an image request that may be resized, then
 * installs a new controller on the view. The methods keep no state of their own.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.evdanix.video.config.Constants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载工具方法
 */
public class ImageLoader {

    /**
     * A string containing "http" anywhere is kept as a full URL. Any other path gets a leading
     * slash and one of two image hosts, chosen by Constants.DEFAULT_TAB_COUNT, so "cover/a.jpg"
     * becomes host + "/cover/a.jpg". Null becomes an empty string first. The result goes through
     * StringUtils2.urlEncode and is logged at error level before parsing.
     */
    public static Uri toImageUri(String imageUrl) {
        if (imageUrl == null) imageUrl = "";
        else if (!imageUrl.contains("http")) {
            if (!imageUrl.startsWith("/")) {
                imageUrl = "/" + imageUrl;
            }


            if (Constants.DEFAULT_TAB_COUNT == 3) {
                imageUrl = "http://images-staging.example" + imageUrl;
            } else {
                imageUrl = "http://images.example" + imageUrl;
            }

        }

        imageUrl = StringUtils2.urlEncode(imageUrl);
        Log.e("function", imageUrl);
        return Uri.parse(imageUrl);
    }

    /**
     * Takes the target size from the view's current layout params. It uses no low-res image,
     * placeholder, failure image, circle, radius or border, with center-crop scaling and no
     * listener.
     */
    public static void loadImage(Context context, SimpleDraweeView draweeView, String url) {
        loadImage(context, draweeView, toImageUri(url), (Uri) null, draweeView.getLayoutParams().width, draweeView.getLayoutParams().height, null, null, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, (ControllerListener) null);
    }

    public static void loadImage(Context context, SimpleDraweeView draweeView, Uri uri, int width, int height, Drawable placeHolder, Drawable failureImage, boolean setRoundAsCircle, int cornerRadius, int borderColor, int borderWidth) {
        loadImage(context, draweeView, uri, (Uri) null, width, height, placeHolder, failureImage, setRoundAsCircle, cornerRadius, borderColor, borderWidth, ScalingUtils.ScaleType.CENTER_CROP, (ControllerListener) null);
    }

    public static void loadImage(Context context, SimpleDraweeView draweeView, Uri uri, int width, int height, Drawable placeHolder, Drawable failureImage, boolean setRoundAsCircle, int cornerRadius, int borderColor, int borderWidth, ScalingUtils.ScaleType scaleType, ControllerListener callback) {
        loadImage(context, draweeView, uri, (Uri) null, width, height, placeHolder, failureImage, setRoundAsCircle, cornerRadius, borderColor, borderWidth, scaleType, callback);
    }

    /**
     * When both sizes are WRAP_CONTENT the method returns at once, leaving the view's previous
     * image and controller in place.
     */
    public static void loadImage(Context context, SimpleDraweeView draweeView, Uri uri, Uri lowUri, int width, int height, Drawable placeHolder, Drawable failureImage, boolean setRoundAsCircle, int cornerRadius, int borderColor, int borderWidth, ScalingUtils.ScaleType scaleType, ControllerListener callback) {
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)
            return;

        // A MATCH_PARENT width (-1) becomes the screen width minus the left and right margins, so
        // 1080 - 16 - 16 gives 1048 pixels.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(draweeView.getLayoutParams());
            width = getScreenWidth(context) - margins[0] - margins[2];
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(draweeView.getLayoutParams());
            height = getScreenWidth(context) - margins[1] - margins[3];
        }

        // The border, circle and corner settings are always attached, so width 0 and radius 0 give
        // a plain rectangular image.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(borderColor, borderWidth);
        roundingParams.setRoundAsCircle(setRoundAsCircle);
        roundingParams.setCornersRadius((float) cornerRadius);

        // The actual image fades in over 100 ms and is scaled with the given scale type.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(100)
                .setPlaceholderImage(placeHolder)
                .setFailureImage(failureImage)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType)
                .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        // A single WRAP_CONTENT side (-2) passes the early return and ends up here without a
        // resize, because the resize needs both sides positive.
        ImageRequest request = null;
        // If either size is 0 or negative, the request carries no resize and the image loads at its
        // decoded size. A resize to width x height is attached only when both are positive.
        if (width <= 0 || height <= 0) {
            request = ImageRequest.fromUri(uri);
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
        }

        // The low-res request, built from lowUri, is what the controller can show while the main
        // request loads.
        builder.setLowResImageRequest(ImageRequest.fromUri(lowUri));
        builder.setImageRequest(request);
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one on each bind.
        builder.setOldController(draweeView.getController());
        builder.setControllerListener(callback);
        draweeView.setHierarchy(hierarchy);
        draweeView.setController(builder.build());
    }

    /**
     * 获取view 的margins
     */
    public static int[] getMargins(ViewGroup.LayoutParams params) {
        int[] margins = new int[4];
        if (params == null) {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        } else {
            if (params instanceof LinearLayout.LayoutParams) {
                margins[0] = ((LinearLayout.LayoutParams) params).leftMargin;
                margins[1] = ((LinearLayout.LayoutParams) params).topMargin;
                margins[2] = ((LinearLayout.LayoutParams) params).rightMargin;
                margins[3] = ((LinearLayout.LayoutParams) params).bottomMargin;
            } else if (params instanceof RelativeLayout.LayoutParams) {
                margins[0] = ((RelativeLayout.LayoutParams) params).leftMargin;
                margins[1] = ((RelativeLayout.LayoutParams) params).topMargin;
                margins[2] = ((RelativeLayout.LayoutParams) params).rightMargin;
                margins[3] = ((RelativeLayout.LayoutParams) params).bottomMargin;
            } else if (params instanceof FrameLayout.LayoutParams) {
                margins[0] = ((FrameLayout.LayoutParams) params).leftMargin;
                margins[1] = ((FrameLayout.LayoutParams) params).topMargin;
                margins[2] = ((FrameLayout.LayoutParams) params).rightMargin;
                margins[3] = ((FrameLayout.LayoutParams) params).bottomMargin;
            } else if (params instanceof TableLayout.LayoutParams) {
                margins[0] = ((TableLayout.LayoutParams) params).leftMargin;
                margins[1] = ((TableLayout.LayoutParams) params).topMargin;
                margins[2] = ((TableLayout.LayoutParams) params).rightMargin;
                margins[3] = ((TableLayout.LayoutParams) params).bottomMargin;
            } else {
                margins[0] = 0;
                margins[1] = 0;
                margins[2] = 0;
                margins[3] = 0;
            }
        }
        return margins;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }
}
