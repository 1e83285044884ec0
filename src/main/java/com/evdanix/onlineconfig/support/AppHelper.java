/*
 * Finds and caches the framework ActivityThread object through reflection on
 * android.app.ActivityThread.currentActivityThread. That lookup can return null on a worker
 * thread. In that case getActivityThread retries the lookup on the main thread and blocks the
 * caller until the main looper has run the retry.
 */
package com.evdanix.onlineconfig.support;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class AppHelper {

    private static Object activityThread;

    public static Object getActivityThread() {
        // Fast path once the object is cached; the check is repeated under the lock so that only
        // one thread performs the lookup.
        if (activityThread != null) {
            return activityThread;
        }

        synchronized (AppHelper.class) {
            if (activityThread != null) {
                return activityThread;
            }

            activityThread = findActivityThread();
            if (activityThread == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    activityThread = findActivityThread();
                } else {
                    // The caller holds the class monitor while posting, and wait() releases that
                    // monitor fully, even though it is held twice here. This lets the posted
                    // Runnable take the monitor in order to call notify.
                    Handler handler = new Handler(Looper.getMainLooper());
                    synchronized (AppHelper.class) {
                        handler.post(new Runnable() {
                            public void run() {
                                activityThread = findActivityThread();
                                synchronized (AppHelper.class) {
                                    AppHelper.class.notify();
                                }
                            }
                        });
                        // If the wait is interrupted, the method logs the interruption and returns
                        // whatever the field holds, which may still be null.
                        try {
                            AppHelper.class.wait();
                        } catch (InterruptedException e) {
                            Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                        }
                    }
                }
            }

            return activityThread;
        }
    }

    private static Object findActivityThread() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver; any
            // reflection failure is logged and reported as null.
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {

            Log.w(
                    "ApplicationsHelper",
                    "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.",
                    e
            );
        }

        return null;
    }
}
