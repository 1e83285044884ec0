/*
 * Wraps android.util.Log: debug output appears only when enabled is true and level is at most 3,
 * while errors are always logged.
 */
package com.evdanix.ssx.lib_common.utils;

import android.util.Log;

/**
 * 带调试级别的日志输出
 */
public class LogUtils2 {
    private static final String TAG = LogUtils2.class.getSimpleName();

    private static final int DEBUG_LEVEL = 3;
    /**
     * Starts false, so debug calls print nothing until it is set.
     */
    public static boolean enabled = false;
    public static int level = DEBUG_LEVEL;

    public static void debug(String tag, String msg) {
        if (enabled && level <= DEBUG_LEVEL) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    private LogUtils2() {
    }

}
