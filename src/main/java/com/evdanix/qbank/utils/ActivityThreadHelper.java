/*
 * Obtains the process's android.app.ActivityThread object through reflection and caches it in a
 * static field for later callers. getInstance first tries the lookup on the calling thread. If
 * that yields null and the caller is not the main thread, it posts the lookup to the main looper
 * and blocks on the class monitor until the posted task notifies. AppContextHolder reads the
 * cached object to reach the Application.
 */
package com.evdanix.qbank.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadHelper {

    /**
     * Cached lookup result; it stays null while every lookup has failed, so a later call tries
     * again.
     */
    private static Object instance;

    public static Object getInstance() {
        // Double-checked locking: the outer test skips the lock once a value is cached, and the
        // inner test stops a thread that waited on the lock from repeating a lookup that another
        // thread already completed.
        if (instance == null) {
            synchronized (ActivityThreadHelper.class) {
                if (instance == null) {
                    instance = getActivityThread();

                    if (instance != null) {
                        return instance;
                    }

                    // worker thread return null boom!
                    if (Looper.getMainLooper().equals(Looper.myLooper())) {
                        instance = getActivityThread();
                    } else {
                        // The lookup is handed to the main looper. The calling thread holds the
                        // class monitor and waits on it, and wait() releases the monitor, so the
                        // posted task can enter its own synchronized block and call notify.
                        Handler handler = new Handler(Looper.getMainLooper());
                        synchronized (ActivityThreadHelper.class) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    instance = getActivityThread();
                                    synchronized (ActivityThreadHelper.class) {
                                        ActivityThreadHelper.class.notify();
                                    }
                                }
                            });
                            try {
                                // If the wait is interrupted it ends early, and whatever instance
                                // holds at that moment, possibly null, is returned.
                                ActivityThreadHelper.class.wait();
                            } catch (InterruptedException e) {
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                            }
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Invokes the static currentActivityThread method through reflection; any exception is logged
     * and yields null.
     */
    private static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            method.setAccessible(true);
            activityThread = method.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread" +
                    " from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }
        return activityThread;
    }
}
