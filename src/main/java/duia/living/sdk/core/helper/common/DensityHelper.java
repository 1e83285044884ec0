package duia.living.sdk.core.helper.common;

import android.util.DisplayMetrics;

import com.evdanix.tool_core.helper.AppContext;

/** The screen's current width and height in pixels (they swap when the screen turns). */
public class DensityHelper {
    public static int getWindow_W() {
        return metrics().widthPixels;
    }

    public static int getWindow_H() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}
