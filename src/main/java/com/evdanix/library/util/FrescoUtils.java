/*
 * Helpers around Fresco: building Uris for resources, files and plain strings, loading an image
 * into a SimpleDraweeView, and checking the disk cache. The shorter loadImage overloads pass
 * everything to the longest one, filling in center-crop scaling, no low-res Uri, no retry image
 * and no listener. That method resolves MATCH_PARENT sizes against the screen minus the view's
 * margins from getMargins. It then builds a new hierarchy with rounding and placeholders and sets
 * a controller that resizes the decode only when both sizes are positive. isInCache and
 * getCachedFile look up the encoded-image key in the main disk cache.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class FrescoUtils {

	public static Uri toResUri(int resId) {
		return Uri.parse("res:///" + resId);
	}

	public static Uri toUri(String path) {
		// The string is parsed as-is, so it must already carry its scheme.
		return Uri.parse(path);
	}

	public static Uri toFileUri(String path) {
		return Uri.parse("file://" + path);
	}

	/** toFileUri under the name the forum's picture picker calls. */
	public static Uri getUriByFile(String path) {
		return toFileUri(path);
	}

	/**
	 * @param context
	 * @param draweeView
	 *            图片显示控件
	 * @param destUri
	 *            图片地址
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public static void loadImage(Context context, SimpleDraweeView draweeView, Uri destUri,
	                             int width, int height, Drawable placeholderImage, Drawable failureImage,
	                             boolean isRound, int rounding, int borderWidth, int borderColor) {
		// Defaults the scale type to CENTER_CROP.
		loadImage(context, draweeView, destUri, width, height, placeholderImage, failureImage,
				isRound, rounding, borderWidth, borderColor,ScalingUtils.ScaleType.CENTER_CROP);
	}

	/**
	 *
	 * @param context
	 * @param draweeView
	 *            图片显示控件
	 * @param destUri
	 *            图片地址
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public static void loadImage(Context context, SimpleDraweeView draweeView, Uri destUri,
								 int width, int height, Drawable placeholderImage, Drawable failureImage,
								 boolean isRound, int rounding,
								 int borderWidth, int borderColor,ScalingUtils.ScaleType scaleType) {
		// Passes null for the low-res Uri, the retry image and the listener.
		loadImage(context, draweeView, destUri, null, width, height, placeholderImage,
				failureImage, isRound,
				rounding, borderWidth, borderColor,scaleType, null, null);
	}

	public static void loadImage(Context context, SimpleDraweeView draweeView, Uri destUri, Uri lowUri,
	                             int width, int height, Drawable placeholderImage, Drawable failureImage,
	                             boolean isRound, int rounding,
	                             int borderWidth, int borderColor,ScalingUtils.ScaleType scaleType,
	                             Drawable retryImage,ControllerListener listener) {

		// When both sides are WRAP_CONTENT, the method returns before touching the view, so its
		// previous hierarchy and image stay. If only one side is WRAP_CONTENT, the load still
		// runs.
		if (width == ViewGroup.LayoutParams.WRAP_CONTENT
				&& height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			return;
		}
		
		// 屏幕宽高
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Uses the whole default display size, not the parent's size, as the base for
		// MATCH_PARENT.
		wm.getDefaultDisplay().getMetrics(dm);
		
		// Subtracts the left and right margins (indices 0 and 2). A 1080-pixel-wide screen with
		// 16-pixel margins on each side gives width 1048.
		if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
			int margins[] = getMargins(draweeView.getLayoutParams());
			width = dm.widthPixels - margins[0] - margins[2];
		}

		// Subtracts the top and bottom margins (indices 1 and 3) from the full display height.
		if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
			int margins[] = getMargins(draweeView.getLayoutParams());
			height = dm.heightPixels - margins[1] - margins[3];
		}

		// 圆角
		RoundingParams roundingParams = new RoundingParams();
		// setBorder takes the color first and then the width in pixels. A width of 0 draws no
		// border.
		roundingParams.setBorder(borderColor, borderWidth);
		// Both the circle flag and the corner radius are set. When isRound is true, Fresco draws a
		// circle.
		roundingParams.setRoundAsCircle(isRound);
		roundingParams.setCornersRadius((float) rounding);

		// A new hierarchy is built on every call and replaces any set in XML. It uses a 100 ms
		// fade and the same scale type for the actual, failure and placeholder images.
		GenericDraweeHierarchy drawee = new GenericDraweeHierarchyBuilder(context.getResources())
				.setFadeDuration(100).setPlaceholderImage(placeholderImage)
				.setFailureImage(failureImage).setRoundingParams(roundingParams)
				.setActualImageScaleType(scaleType).setFailureImageScaleType(scaleType)
				.setPlaceholderImageScaleType(scaleType)
				.setRetryImage(retryImage)
				.build();

		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

		ImageRequest requestBuilder;
		// Resizes only when both sizes are positive. For example, width 300 and height
		// WRAP_CONTENT (-2) skip ResizeOptions and decode at full size.
		if (width > 0 && height > 0) {
			requestBuilder = ImageRequestBuilder.newBuilderWithSource(destUri)
					.setResizeOptions(new ResizeOptions(width, height))
					.build();
		} else {
			requestBuilder = ImageRequest.fromUri(destUri);
		}

		// ImageRequest.fromUri returns null for a null Uri, so the overloads that pass no low-res
		// Uri set no low-res request.
		ImageRequest lowBuilder = ImageRequest.fromUri(lowUri);
		controllerBuilder.setLowResImageRequest(lowBuilder);
		controllerBuilder.setImageRequest(requestBuilder);
		controllerBuilder.setAutoPlayAnimations(true);
		// Passing the view's current controller lets Fresco reuse it instead of allocating a new
		// one.
		controllerBuilder.setOldController(draweeView.getController());
		controllerBuilder.setControllerListener(listener);

		draweeView.setHierarchy(drawee);
		draweeView.setController(controllerBuilder.build());
	}

	/**
	 * Returns margins as left, top, right, bottom. Only the four listed LayoutParams types are
	 * read; null or any other type, even another MarginLayoutParams subclass, gives all zeros.
	 */
	public static int[] getMargins(ViewGroup.LayoutParams params) {

		int[] margins = new int[4];

		if (params == null) {
			margins[0] = 0;
			margins[1] = 0;
			margins[2] = 0;
			margins[3] = 0;
			return margins;
		}

		if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
			margins[0] = layoutParams.leftMargin;
			margins[1] = layoutParams.topMargin;
			margins[2] = layoutParams.rightMargin;
			margins[3] = layoutParams.bottomMargin;
		} else if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
			margins[0] = layoutParams.leftMargin;
			margins[1] = layoutParams.topMargin;
			margins[2] = layoutParams.rightMargin;
			margins[3] = layoutParams.bottomMargin;
		} else if (params instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
			margins[0] = layoutParams.leftMargin;
			margins[1] = layoutParams.topMargin;
			margins[2] = layoutParams.rightMargin;
			margins[3] = layoutParams.bottomMargin;
		} else if (params instanceof TableLayout.LayoutParams) {
			TableLayout.LayoutParams layoutParams = (TableLayout.LayoutParams) params;
			margins[0] = layoutParams.leftMargin;
			margins[1] = layoutParams.topMargin;
			margins[2] = layoutParams.rightMargin;
			margins[3] = layoutParams.bottomMargin;
		} else {
			margins[0] = 0;
			margins[1] = 0;
			margins[2] = 0;
			margins[3] = 0;
		}

		return margins;
	}

	/**
	 * 判断一个Uri是否存在在缓存中。
	 *
	 * @param uri 图片uri
	 * @return 图片是否存在缓存中，true存在，false不存在。
	 */
	public static boolean isInCache(Uri uri) {
		// A null Uri is reported as not cached.
		if (uri == null)
			return false;

		ImageRequest request = ImageRequest.fromUri(uri);

		// Builds the encoded-image cache key from a plain request for the Uri, with no caller
		// context.
		CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
		// Only the main disk cache is checked; the small-image disk cache and the memory caches
		// are not.
		return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key);
	}

	/**
	 * 根据Uri获取已缓存在本地的File。
	 *
	 * @param uri
	 * @return File，如果从来没有缓存过，返回null。
	 */
	public static File getCachedFile(Uri uri) {
		// isInCache also rejects a null Uri, so the steps below always get a non-null one.
		if (!isInCache(uri))
			return null;
		ImageRequest request = ImageRequest.fromUri(uri);
		if (request == null)
			return null;
		CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
		if (key == null)
			return null;
		BinaryResource localCache = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
		if (localCache == null)
			return null;
		// The cast assumes the disk cache hands back a file-backed resource.
		FileBinaryResource resource = (FileBinaryResource) localCache;
		return resource.getFile();
	}
}
