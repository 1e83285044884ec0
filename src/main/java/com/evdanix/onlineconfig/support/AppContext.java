/*
 * Obtains the process Application without needing a Context by calling getApplication reflectively
 * on the ActivityThread from AppHelper, once, in the static initializer. Any failure there becomes
 * an IllegalStateException, so the class fails to initialize and later uses throw instead of
 * returning null.
 */
package com.evdanix.onlineconfig.support;

import android.app.Application;

import java.lang.reflect.Method;

public class AppContext {
    private static final Application magicApp;

    static {
        try {
            Object activityThread = AppHelper.getActivityThread();
            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
            magicApp = (Application) getApplicationMethod.invoke(activityThread);
        } catch (Throwable e) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    private static AppContext instance;
    private static Application appContext;

    public static Application getApplication() {
        // Falls back to appContext only when the reflective call returned null.
        return (magicApp == null) ? appContext : magicApp;
    }
}
