/*
 * Reads screen sizes and status bar height in pixels from a context's resources, and the current
 * orientation from the app context.
 */
package duia.living.sdk.core.guide.util;

import android.content.Context;
import android.content.res.Configuration;

import com.evdanix.tool_core.helper.AppContext;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's own dimension resource; when that resource is not
        // found, the id is 0 and the reported height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True while the screen stands upright (portrait). */
    public static boolean isOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
