/*
 * Returns the platform's status_bar_height dimension in pixels, or 0 when the system has no such
 * resource.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * 状态栏高度（沉浸式时给控件留出的位置）
 */
public class StatusBarUtil {

    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
