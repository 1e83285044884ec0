/*
 * Lazily obtains and caches the framework ActivityThread object through reflection.
 * getActivityThread first tries fetchActivityThread on the caller's thread. If that gives null off
 * the main thread, it posts the lookup to the main looper and blocks on the class monitor until
 * the posted task stores the result and calls notify. The cached value stays null if every attempt
 * fails or the wait is interrupted.
 */
package com.evdanix.library.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 手动维护ActivityThread实例的容器为单例。
 *
 */

public class ActivityThreadHolder {
    private static Object instance;

    public static Object getActivityThread() {
        if (instance == null) {
            synchronized (ActivityThreadHolder.class) {
                if (instance == null) {
                    instance = fetchActivityThread();
                    if (instance != null) {
                        return instance;
                    }

                    // On the main thread a posted task could not run while this thread waits, so
                    // the lookup is retried in place instead.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        instance = fetchActivityThread();
                    } else {
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        synchronized (ActivityThreadHolder.class) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    instance = ActivityThreadHolder.fetchActivityThread();
                                    synchronized (ActivityThreadHolder.class) {
                                        ActivityThreadHolder.class.notify();
                                    }
                                }
                            });
                            try {
                                // wait releases the class monitor, letting the posted task enter
                                // its synchronized block and call notify.
                                ActivityThreadHolder.class.wait();
                            } catch (InterruptedException e) {
                                // After an interruption the method carries on and returns whatever
                                // instance holds, possibly null.
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                            }
                        }
                    }
                }
            }
        }
        return instance;
    }

    private static Object fetchActivityThread() {
        Object activityThread = null;
        try {
            Class<?> cl = Class.forName("android.app.ActivityThread");
            Method m = cl.getMethod("currentActivityThread", new Class[0]);
            m.setAccessible(true);
            // The receiver is null because currentActivityThread is static; any reflective failure
            // is logged and null is returned.
            activityThread = m.invoke((Object) null, new Object[0]);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }
        return activityThread;
    }
}
