/*
 * Obtains the process's android.app.ActivityThread object through reflection and caches it in a
 * static field. getActivityThread first calls ActivityThread.currentActivityThread directly; if
 * that gives null on a worker thread, it posts the same lookup to the main looper and blocks on
 * the class monitor until the posted task stores the result and calls notify. The lookup helper
 * catches every reflection failure and returns null, so callers must be ready for a null result.
 */
package com.evdanix.unique_id;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class AndroidHacks {
    private static final String TAG = "ApplicationsHelper";

    /**
     * Filled on the first successful lookup; while it stays null, the next call tries again.
     */
    private static Object sActivityThread;

    public static Object getActivityThread() {
        // Double-checked: the outer test skips locking once cached, the inner one stops two
        // threads from both doing the lookup.
        if (sActivityThread == null) {
            synchronized (AndroidHacks.class) {
                if (sActivityThread == null) {
                    sActivityThread = getActivityThreadFromUIThread();
                    if (sActivityThread != null) {
                        return sActivityThread;
                    }

                    // On the main thread the lookup is simply repeated, since posting to the main
                    // looper and then waiting on that same thread would never let the task run.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        sActivityThread = getActivityThreadFromUIThread();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        synchronized (AndroidHacks.class) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sActivityThread = getActivityThreadFromUIThread();
                                    synchronized (AndroidHacks.class) {
                                        AndroidHacks.class.notify();
                                    }
                                }
                            });
                            try {
                                // wait releases the class monitor, which lets the posted task
                                // enter its own synchronized block and call notify; the nested
                                // block on the same class is allowed because monitors are
                                // reentrant.
                                AndroidHacks.class.wait();
                            } catch (InterruptedException e) {
                                // On interruption the wait ends early and whatever the task has
                                // stored so far, possibly null, is returned.
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                            }
                        }
                    }
                }
            }
        }
        return sActivityThread;
    }

    private static Object getActivityThreadFromUIThread() {
        Object at = null;
        try {
            Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
            Method mCurrentActivityThread = clsActivityThread.getMethod("currentActivityThread");
            mCurrentActivityThread.setAccessible(true);
            at = mCurrentActivityThread.invoke((Object)null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }

        return at;
    }
}
