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

import com.facebook.drawee.d.r;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class FrescoUtils {

	public static Uri toResUri(int resId) {
		return Uri.parse("res:///" + resId);
	}

	public static Uri toUri(String path) {
		return Uri.parse(path);
	}

	public static Uri toFileUri(String path) {
		return Uri.parse("file://" + path);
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
		loadImage(context, draweeView, destUri, width, height, placeholderImage, failureImage,
				isRound, rounding, borderWidth, borderColor,r.c_2.i_3);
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
								 int borderWidth, int borderColor,r.c_2 scaleType) {
		loadImage(context, draweeView, destUri, null, width, height, placeholderImage,
				failureImage, isRound,
				rounding, borderWidth, borderColor,scaleType, null, null);
	}

	public static void loadImage(Context context, SimpleDraweeView draweeView, Uri destUri, Uri lowUri,
	                             int width, int height, Drawable placeholderImage, Drawable failureImage,
	                             boolean isRound, int rounding,
	                             int borderWidth, int borderColor,r.c_2 scaleType,
	                             Drawable retryImage,com.facebook.drawee.b.d listener) {

		if (width == ViewGroup.LayoutParams.WRAP_CONTENT
				&& height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			return;
		}
		
		// 屏幕宽高
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
			int margins[] = getMargins(draweeView.getLayoutParams());
			width = dm.widthPixels - margins[0] - margins[2];
		}

		if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
			int margins[] = getMargins(draweeView.getLayoutParams());
			height = dm.heightPixels - margins[1] - margins[3];
		}

		// 圆角
		com.facebook.drawee.e.e roundingParams = new com.facebook.drawee.e.e();
		roundingParams.a(borderColor, borderWidth);
		roundingParams.a(isRound);
		roundingParams.a((float) rounding);

		com.facebook.drawee.e.a_2 drawee = new com.facebook.drawee.e.b_2(context.getResources())
				.a(100).a(placeholderImage)
				.c(failureImage).a(roundingParams)
				.e(scaleType).c(scaleType)
				.a(scaleType)
				.d(retryImage)
				.s();

		com.facebook.drawee.backends.pipeline.e controllerBuilder = com.facebook.drawee.backends.pipeline.c_2.a();

		com.facebook.imagepipeline.k.a_2 requestBuilder;
		if (width != 0 && height != 0) {
			requestBuilder = com.facebook.imagepipeline.k.b_2.a(destUri)
					.a(new com.facebook.imagepipeline.common.e(width, height))
					.o();
		} else {
			requestBuilder = com.facebook.imagepipeline.k.a_2.a(destUri);
		}

		com.facebook.imagepipeline.k.a_2 lowBuilder = com.facebook.imagepipeline.k.a_2.a(lowUri);
		controllerBuilder.c(lowBuilder);
		controllerBuilder.b(requestBuilder);
		controllerBuilder.a(true);
		controllerBuilder.b(draweeView.getController());
		controllerBuilder.a(listener);

		draweeView.setHierarchy(drawee);
		draweeView.setController(controllerBuilder.k());
	}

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
		if (uri == null)
			return false;

		com.facebook.imagepipeline.k.a_2 request = com.facebook.imagepipeline.k.a_2.a(uri);

		com.facebook.cache.a.d key = com.facebook.imagepipeline.c.j.a().c(request, null);
		return com.facebook.imagepipeline.core.k.a().g().d(key);
	}

	/**
	 * 根据Uri获取已缓存在本地的File。
	 *
	 * @param uri
	 * @return File，如果从来没有缓存过，返回null。
	 */
	public static File getCachedFile(Uri uri) {
		if (!isInCache(uri))
			return null;
		com.facebook.imagepipeline.k.a_2 request = com.facebook.imagepipeline.k.a_2.a(uri);
		if (request == null)
			return null;
		com.facebook.cache.a.d key = com.facebook.imagepipeline.c.j.a().c(request, null);
		if (key == null)
			return null;
		com.facebook.a.a_2 localCache = com.facebook.imagepipeline.core.k.a().g().a(key);
		if (localCache == null)
			return null;
		com.facebook.a.b_2 resource = (com.facebook.a.b_2) localCache;
		return resource.c();
	}
}
