// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers of the liveness screens.
 */
public class ConUtil {

    /** The id the licence is taken out for: the device's Android id. */
    public static String getUUIDString(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
