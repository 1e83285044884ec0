/*
 * Tests whether a screen-coordinate point lies inside a view's on-screen bounds using its measured
 * size. Edges count as inside, and a null view never hits.
 */
package com.evdanix.duiba.luntan.util;

import android.view.View;

public class ViewHitUtils {

    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }
}
