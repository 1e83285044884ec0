/*
 * Static reads of Build constants and of the app's own package and permission state.
 */
package com.bokecc.sskt.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device facts the stats reports carry.
 */
public final class SysUtils {
    private SysUtils() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Brand, model and Android version, e.g. "HUAWEI,ELE-AL00,Android 10".
     */
    public static String getSystemInfo() {
        return Build.BRAND + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }

    /**
     * True when the app itself, or a process calling it over IPC, holds RECORD_AUDIO.
     */
    public static boolean checkAudioPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a version name that could not be read.
            return "";
        }
    }
}
