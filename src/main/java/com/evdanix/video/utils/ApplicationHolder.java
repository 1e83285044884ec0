/*
 * Fetches the process Application once, when the class initializes, by reflectively calling
 * getApplication on the object from ActivityThreadHelper.getActivityThread; getApplication then
 * returns that cached value. Any failure makes class initialization fail.
 */
package com.evdanix.video.utils;

import android.app.Application;

import com.evdanix.tool_core.helper.ActivityThreadHelper;

public class ApplicationHolder {
    private static final Application application;
    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            application = (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
        } catch (Throwable throwable) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", throwable);
        }
    }

    public static Application getApplication() {
        return application;
    }
}
