/*
 * Obtains the framework ActivityThread object by reflection and caches it in a static field. When
 * a direct call returns null, a thread that is not the main thread posts the fetch to the main
 * looper. It then blocks on the class monitor until the main thread notifies it. Only a non-null
 * result stays cached, so a null result is retried on the next call.
 */
package pay.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadHelper {

    private static Object activityThread = null;

    /**
     * Double-checked: the lock is taken only while nothing is cached.
     */
    public static Object getActivityThread() {
        if (activityThread == null) {
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    activityThread = fetchActivityThread();
                    if (activityThread != null) {
                        return activityThread;
                    }
                    // On the main thread, waiting for the main looper would block forever, so the
                    // fetch is simply repeated here.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        activityThread = fetchActivityThread();
                    } else { // Avoid the case that we are in Worker-Thread.
                        // Wait for UI Thread until it fetched ActivityThread.
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        // Posting while holding the monitor means the posted notify cannot run
                        // until wait releases it, so the notification cannot be lost before
                        // waiting begins. Re-entering the lock already held is allowed.
                        synchronized (ActivityThreadHelper.class) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activityThread = fetchActivityThread();
                                    synchronized (ActivityThreadHelper.class) {
                                        ActivityThreadHelper.class.notify();
                                    }
                                }
                            });
                            try {
                                // wait releases the class monitor so the UI runnable can enter it
                                // and notify. If the wait is interrupted, the thread continues
                                // with whatever value is stored.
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
        Object activityThread = null;
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so invoke receives null as its target. Any
            // reflection failure is logged and yields null.
            Method method = clz.getMethod("currentActivityThread");
            method.setAccessible(true);
            activityThread = method.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from " +
                    "ActivityThread#currentActivityThread. " +
                    "In some case, this method return null in worker thread.", e);
        }

        return activityThread;
    }


}
