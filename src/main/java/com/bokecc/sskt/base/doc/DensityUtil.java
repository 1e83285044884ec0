/*
 * Turns dp into pixels with rounding; for example, 3 dp at density 1.5 gives 5 px.
 */
package com.bokecc.sskt.base.doc;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
