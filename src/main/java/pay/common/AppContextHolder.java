/*
 * Resolves the Application once, in the static initializer, by calling getApplication on the
 * ActivityThread through reflection. Any failure, including a null ActivityThread, throws
 * IllegalStateException from class initialization. getAppContext returns the resolved Application,
 * or fallbackApplication when it is null.
 */
package pay.common;

import android.app.Application;

import java.lang.reflect.Method;

public class AppContextHolder {

    private final static Application application;
    private static Application fallbackApplication;
    private static AppContextHolder instance;

    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            application = (Application) getApplication.invoke(activityThread);
        } catch (Throwable t) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", t);
        }
    }

    public static Application getAppContext() {
        return (application == null) ? fallbackApplication : application;
    }

}
