/*
 * Gets the process's android.app.ActivityThread object by reflection and caches it in one static
 * field for later callers. getActivityThread first tries the reflective call on the calling
 * thread. If that gives null and the caller is not on the main thread, it posts the same call to
 * the main looper and blocks on the class monitor until the posted task notifies.
 * fetchActivityThread holds the reflection and turns any failure into null with a warning.
 */
package com.example.application;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 通过反射获取ActivityThread对象
 */
public class ActivityThreadHelper {

    /**
     * Stays null until a fetch succeeds, so a later call tries again.
     */
    private static Object activityThread;

    public static Object getActivityThread() {
        if (activityThread == null) {
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    // try to get ActivityThread early.
                    // but it may not be available in worker thread at any time.
                    activityThread = fetchActivityThread();

                    if (activityThread != null) {
                        return activityThread;
                    }

                    // On the main thread, posting and then waiting would block the looper that has
                    // to run the posted task, so the fetch is simply repeated here.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        activityThread = fetchActivityThread();
                        return activityThread;
                    }

                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posting while this thread holds the class monitor means the task's notify
                    // block cannot run before this thread is waiting, because that block needs the
                    // same monitor.
                    synchronized (ActivityThreadHelper.class) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activityThread = fetchActivityThread();
                                synchronized (ActivityThreadHelper.class) {
                                    ActivityThreadHelper.class.notify();
                                }
                            }
                        });
                        try {
                            // wait releases the class monitor, including the outer hold, so the
                            // posted task can enter its block and notify. After notify or an
                            // interrupt, the field is returned whatever it holds.
                            ActivityThreadHelper.class.wait();
                        } catch (InterruptedException e) {
                            Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                        }
                    }
                }
            }
        }
        return activityThread;
    }

    private static Object fetchActivityThread() {
        Object activityThread = null;

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = cls.getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            activityThread = currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }

        return activityThread;
    }
}
