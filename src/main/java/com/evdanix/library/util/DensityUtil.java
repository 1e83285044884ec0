/*
 * Reads sizes from the context's resource DisplayMetrics, except getRealScreenHeight, which asks
 * the default display for its real metrics. Several public methods are aliases that delegate to
 * one implementation.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen sizes in pixels and dp conversion. */
public class DensityUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * density is the scale from dp to px, for example 2.0 on an xhdpi screen.
     */
    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5+0.5=28.0, so 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /** The height apps may use, without the system bars. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getAvailableScreenHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The whole display's height, system bars included. */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A fresh DisplayMetrics is filled, so the resource metrics are left untouched.
        DisplayMetrics real = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels;
    }

    /** dpToPx under the names its callers use. */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
