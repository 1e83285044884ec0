/*
 * Finds this app's own entry among the running processes by comparing each process name to the
 * package name. getAppType reports that entry as a code and getAppInfo as text.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.ActivityManager;
import android.content.Context;

/** Whether the app runs in the foreground (1) or in the background (2); 0 when it is not found. */
public class AppTypeUtils {

    private static ActivityManager.RunningAppProcessInfo ownProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or process list is treated as not found.
        if (manager == null || manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) return info;
        }
        return null;
    }

    public static int getAppType(Context context) {
        ActivityManager.RunningAppProcessInfo info = ownProcess(context);
        if (info == null) return 0;
        // Any importance other than foreground, such as visible or service, counts as background.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
    }

    public static String getAppInfo(Context context) {
        ActivityManager.RunningAppProcessInfo info = ownProcess(context);
        return info == null ? context.getPackageName() + " not running" : info.processName + " importance " + info.importance;
    }
}
