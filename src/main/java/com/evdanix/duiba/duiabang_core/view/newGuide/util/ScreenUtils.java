package com.evdanix.duiba.duiabang_core.view.newGuide.util;

import android.content.Context;

public class ScreenUtils {

    /** dp to px at the screen's density, rounded to the nearest pixel. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
