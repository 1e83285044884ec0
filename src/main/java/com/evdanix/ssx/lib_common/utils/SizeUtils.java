package com.evdanix.ssx.lib_common.utils;

import android.content.res.Resources;

public class SizeUtils {

    /** dp to pixels on this screen. */
    public static int toPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
