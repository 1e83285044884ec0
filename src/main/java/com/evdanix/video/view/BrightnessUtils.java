/*
 * Reads and sets the brightness of one activity's window on a 0-255 scale by converting to and
 * from the window's 0-1 float. Reading falls back to the system brightness setting when the window
 * has no value of its own.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class BrightnessUtils {

    /**
     * 设置屏幕亮度
     * @param activity Activity
     * @param brightness 要设置的亮度 0-255
     */
    public static void setBrightness(Activity activity, int brightness) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Values of 0 or below are raised to 1, so 0 gives 1/255 instead of 0, and 128 gives
            // about 0.50.
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
    }
    
    public static int getBrightness(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // -1 means the window has no brightness of its own, so the system setting is returned
        // instead, or -1 if it cannot be read.
        if (layoutParams.screenBrightness == -1) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        }
        return (int)(layoutParams.screenBrightness * 255);
    }
}
