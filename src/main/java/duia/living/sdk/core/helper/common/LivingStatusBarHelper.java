/*
 * Switches an activity's window between drawing content under a transparent status bar and hiding
 * the bar with the full-screen flag.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/** The player's status bar: see-through over the video, or hidden in full screen. */
public class LivingStatusBarHelper {
    public static void TransparentStatusBar(Activity activity) {
        // Clearing the full-screen flag first undoes hideStatusBar. The layout flags then let
        // content extend under the bar, and LAYOUT_STABLE keeps insets steady.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
