/*
 * Resolves the process Application once, at class load, by calling getApplication reflectively on
 * the ActivityThread from ActivityThreadHelper. The result is kept in a static final field.
 * getApplication returns that field, or backupApplication when the field is null.
 */
package com.example.application;

import android.app.Application;

import java.lang.reflect.Method;

public class ApplicationHolder {

    private static Application backupApplication;
    private static ApplicationHolder instance;

    private static final Application application;

    // 通过反射从 ActivityThread 获取 Application
    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Class<?> cls = activityThread.getClass();
            Method getApplicationMethod = cls.getMethod("getApplication");
            Application app = (Application) getApplicationMethod.invoke(activityThread);
            application = app;

        } catch (Throwable t) {
            // Any failure during lookup, including a null ActivityThread reaching getClass, makes
            // class initialization fail with this exception.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", t);
        }
    }

    public static Application getApplication() {
        if (application == null) {
            return backupApplication;
        }
        return application;
    }
}
