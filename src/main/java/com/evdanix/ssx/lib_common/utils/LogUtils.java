/*
 * Writes debug-level log lines under the fixed tag "ssx", unless a tag is given.
 */
package com.evdanix.ssx.lib_common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ssx";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
