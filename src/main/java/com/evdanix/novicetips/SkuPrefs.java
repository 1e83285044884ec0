package com.evdanix.novicetips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Drawing helpers for the prompt bubble: colour strings, dp sizes and its rounded background.
 */
class SkuPrefs {

    /** Whether text is a colour Color.parseColor reads, e.g. "#FF8800" or "red". */
    static boolean isColor(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Color.parseColor(text);
            return true;
        } catch (IllegalArgumentException notAColor) {
            return false;
        }
    }

    static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A rounded rectangle: radius and stroke width in px, stroke and fill colours as colour strings
     * (one that isn't a colour is left unset), alpha 0-255.
     */
    static GradientDrawable createDrawable(int radius, int strokeWidth, String strokeColor, String fillColor, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (isColor(strokeColor)) {
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        if (isColor(fillColor)) {
            drawable.setColor(Color.parseColor(fillColor));
        }
        drawable.setAlpha(alpha);
        return drawable;
    }
}
