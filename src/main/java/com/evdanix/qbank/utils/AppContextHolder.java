/*
 * Resolves the Application once, when the class is first loaded, by calling getApplication
 * reflectively on the ActivityThread cached by ActivityThreadHelper. Any failure there is rethrown
 * as IllegalStateException, so the class cannot load.
 */
package com.evdanix.qbank.utils;

import android.app.Application;

import java.lang.reflect.Method;

public class AppContextHolder {
    private static final Application application;

    static {
        try {
            Method getApplication;
            Object activityThread = ActivityThreadHelper.getInstance();
            getApplication = activityThread.getClass().getMethod("getApplication");
            application = (Application) getApplication.invoke(activityThread);
        } catch (Throwable e) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    /**
     * Returns the Application captured at class load, or fallback when that value was null.
     */
    public static Application getApplication() {
        return application == null ? fallback : application;
    }

    private static Application fallback;
}
