/*
 * Returns the screen width in pixels. It uses the display's real size on API 17 and later and
 * getSize before that, or the resource display metrics when no WindowManager is available.
 */
package com.evdanix.mock.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.evdanix.tool_core.helper.AppContext;

public class ScreenUtils2 {

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            // getRealSize includes system areas such as the navigation bar, which getSize leaves
            // out.
            wm.getDefaultDisplay().getRealSize(point);
        }else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

}
