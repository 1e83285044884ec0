/*
 * Reads and sets one activity window's brightness on a 0 to 255 scale, mapped onto the window's
 * 0.0 to 1.0 screenBrightness.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** The player's brightness gesture: 0 to 255, set on the window only. */
public class LightnessControl {
    public static int GetLightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means no override, so the system setting is read instead, with
        // 125 used if that setting is missing.
        if (brightness >= 0) {
            return Math.round(brightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void SetLightness(Activity activity, int lightness) {
        // Clamped first, so 300 becomes 255, which is 1.0.
        int value = Math.max(0, Math.min(255, lightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
    }
}
