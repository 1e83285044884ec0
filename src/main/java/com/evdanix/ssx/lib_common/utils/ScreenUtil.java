/*
 * Caches display metrics in static fields when init runs and converts dp and sp to pixels from
 * them. Until init runs, every field is zero, so the conversions return 0.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static int minScreenSide;

    public static float density;

    public static float scaledDensity;

    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;

    public static int scaledMinSide;

    private static double scaleFactor = 0.85;

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int scaleByMinSide(float factor) {
        // The result is also stored in scaledMinSide, which holds the value from the last call.
        // For example, minScreenSide 1080 with factor 0.85 gives 918.
        scaledMinSide = (int) (minScreenSide * factor);
        return scaledMinSide;
    }

    public static void init(Context context) {

        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        minScreenSide = screenWidth > screenHeight ? screenHeight : screenWidth;

        density = metrics.density;
        scaledDensity = metrics.scaledDensity;

        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;

        Log.d("ScreenUtil", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);

    }

}
