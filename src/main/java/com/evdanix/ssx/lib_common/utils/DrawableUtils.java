/*
 * Static builders for view backgrounds: rounded rectangles with a fill and a stroke, and
 * state-list drawables that switch between two drawables on press or on selection. Each call
 * builds a new drawable, so changing one result does not touch another.
 */
package com.evdanix.ssx.lib_common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public class DrawableUtils {

    /**
     * 创建一个GradientDrawable
     *
     * @param fillColor   填充颜色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius      角度弧度
     */
    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int strokeWidth, float radius){
        GradientDrawable backgroundDrawable =new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and applies to all four corners.
        backgroundDrawable.setCornerRadius(radius);
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        return backgroundDrawable;
    }
    /** The same with a radius in whole pixels, as ScreenUtil.dpToPx gives it. */
    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int strokeWidth, int radius){
        return createRoundedBackground(fillColor, strokeColor, strokeWidth, (float) radius);
    }

    /**
     * The array holds eight values, an x and a y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects.
     */
    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int strokeWidth, float[] radius){
        GradientDrawable backgroundDrawable =new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadii(radius);
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        return backgroundDrawable;
    }
    /**
     * Selector为Pressed状态创建一个新的Drawable
     *
     * @return A StateListDrawable
     */
    public static Drawable createPressedSelector(final Drawable mPressedDrawable, final Drawable mDefaultDrawable) {
        StateListDrawable bg = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches; the empty set below matches every state, so adding it first would hide the
        // pressed drawable.
        bg.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
        bg.addState(new int[]{}, mDefaultDrawable);

        // Above GINGERBREAD_MR1, state changes fade in and out over 500 ms.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            bg.setEnterFadeDuration(500);
            bg.setExitFadeDuration(500);
        }
        return bg;

    }

    /**
     * Selector为Selected状态创建一个新的Drawable
     *
     * @return A StateListDrawable
     */
    public static Drawable createSelectedSelector(final Drawable mSelectedDrawable, final Drawable mNormalDrawable) {
        StateListDrawable bg = new StateListDrawable();
        // Same ordering rule: the selected state must come before the catch-all empty set.
        bg.addState(new int[]{android.R.attr.state_selected}, mSelectedDrawable);
        bg.addState(new int[]{}, mNormalDrawable);
        return bg;

    }
}
