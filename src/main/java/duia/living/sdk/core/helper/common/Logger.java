package duia.living.sdk.core.helper.common;

import android.util.Log;

/** The live room's debug log; Logger.X logs under the extra tag. */
public class Logger {
    private static final String TAG = "DuiaLiving";
    public static final Logger X = new Logger(TAG + "X");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
