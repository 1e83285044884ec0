/*
 * Finds the process's ActivityThread object by reflection and caches it in a static field.
 * getActivityThread first calls fetchActivityThread on the current thread. If that yields null, it
 * retries on the main thread, posting the call there and waiting when the caller is a worker
 * thread. A null result is not cached, so a later call tries again.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * ClassName: ActivityThreadHelper
 * PackageName: com.evdanix.tool_core.helper
 * Description: 透传对应 ActivityThread对象
 */
public class ActivityThreadHelper {
    private static Object activityThread;

    public static Object getActivityThread() {
        if (activityThread == null) {
            synchronized(ActivityThreadHelper.class) {
                if (activityThread == null) {
                    activityThread = fetchActivityThread();
                    if (activityThread != null) {
                        return activityThread;
                    }
                    // Already on the main thread, so the retry runs inline; posting and waiting
                    // here would deadlock, because the main looper could not run the posted task.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        activityThread = fetchActivityThread();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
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
                                // wait releases the class monitor, letting the posted task enter
                                // its synchronized block to notify; the task cannot notify before
                                // this wait starts because it needs that monitor, which is held
                                // until here.
                                ActivityThreadHelper.class.wait();
                            } catch (InterruptedException e) {
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                            }
                        }
                    }
                }
            }
        }
        return activityThread;
    }

    private static Object fetchActivityThread() {
        Object at = null;
        try {
            @SuppressLint("PrivateApi")
            Method m = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
            m.setAccessible(true);
            at = m.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }
        return at;
    }
}
