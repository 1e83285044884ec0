/*
 * Logging helpers that print only when AppInfoFacade.isDebugMode() is true, splitting long
 * messages so each call stays within 4000 bytes. The outer class writes through
 * android.util.Log.println with priority 3, 4 or 6, which are debug, info and error. The nested
 * XlogLogger repeats the same gating and splitting but routes each chunk to the Mars xlog Log
 * methods.
 */
package com.evdanix.tool_core.utils;

import android.util.Log;

import com.evdanix.common.AppInfoFacade;

public class LogUtils2 {
    public static void debug(String tag, String msg) {
        if (AppInfoFacade.isDebugMode()) {
            printChunked(3, tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (AppInfoFacade.isDebugMode()) {
            printChunked(4, tag, msg);
        }
    }

    public static void errorDefaultTag(String msg) {
        error("APP_LOG", msg);
    }

    public static void error(String tag, String msg) {
        if (AppInfoFacade.isDebugMode()) {
            printChunked(6, tag, msg);
        }
    }

    // Splits long messages into 4000-byte pieces
    private static void printChunked(int priority, String tag, String msg) {
        if (null == msg) {
            msg = "log message is null";
        }
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        if (length <= 4000) {
            Log.println(priority, tag, msg);
            return;
        }
        for (int offset = 0; offset < length; offset += 4000) {
            Log.println(priority, tag, new String(bytes, offset, Math.min(length - offset, 4000)));
        }
    }

    public static class XlogLogger {
        public static void info(String tag, String msg) {
            if (AppInfoFacade.isDebugMode()) {
                printChunked(4, tag, msg);
            }
        }

        public static void errorDefaultTag(String msg) {
            error("APP_LOG", msg);
        }

        public static void error(String tag, String msg) {
            if (AppInfoFacade.isDebugMode()) {
                printChunked(6, tag, msg);
            }
        }

        /**
         * Same byte-based splitting as the outer printChunked, but each piece goes through println
         * below.
         */
        private static void printChunked(int priority, String tag, String msg) {
            if (null == msg) {
                msg = "log message is null";
            }
            byte[] bytes = msg.getBytes();
            int length = bytes.length;
            if (length <= 4000) {
                println(priority, tag, msg);
                return;
            }
            for (int offset = 0; offset < length; offset += 4000) {
                println(priority, tag, new String(bytes, offset, Math.min(length - offset, 4000)));
            }
        }

        /**
         * Maps priorities 2, 3, 5 and 6 to verbose, debug, warn and error; 4 and any other value
         * fall to info.
         */
        private static void println(int priority, String tag, String msg) {
            switch (priority) {
                case 2:
                    com.tencent.mars.xlog.Log.v(tag, msg);
                    return;
                case 3:
                    com.tencent.mars.xlog.Log.d(tag, msg);
                    return;
                case 5:
                    com.tencent.mars.xlog.Log.w(tag, msg);
                    return;
                case 6:
                    com.tencent.mars.xlog.Log.e(tag, msg);
                    return;
                default:
                    com.tencent.mars.xlog.Log.i(tag, msg);
                    return;
            }
        }
    }
}
