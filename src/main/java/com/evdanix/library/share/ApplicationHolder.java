/*
 * Resolves the process Application once, during class initialization, by reflectively calling
 * getApplication on the object from ActivityThreadHolder.
 */
package com.evdanix.library.share;

import android.app.Application;

/**
 * 手动维护ApplicationContext变量为单例。
 *
 */

public class ApplicationHolder {
    private static ApplicationHolder instance;
    private static Application fallbackApplication;

    private static final Application application;

    static {
        try {
            Object activityThread = ActivityThreadHolder.getActivityThread();
            Application app = (Application) activityThread.getClass().getMethod("getApplication", (Class[]) null).invoke(activityThread, (Object[]) null);
            application = app;
        } catch (Throwable e) {
            // A null ActivityThread or a failed call aborts class initialization, so every later
            // use of this class fails as well.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    public static Application getApplication() {
        return application != null ? application : fallbackApplication;
    }
}
