/*
 * Resolves the running Application once, when the class is loaded, by reflectively calling
 * getApplication on the ActivityThread from AndroidHacks. context returns that value and falls
 * back to the Application stored through init only when reflection produced null.
 */
package com.evdanix.unique_id;

import android.app.Application;

public  class ApplicationsHelper {

  private static final Application CURRENT;

  static {
    try {
      Object activityThread = AndroidHacks.getActivityThread();
      CURRENT = (Application)activityThread.getClass().getMethod("getApplication").invoke(activityThread);
    } catch (final Throwable e) {
      // Any failure, including a null ActivityThread, aborts class loading, so later uses of this
      // class fail too.
      throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
    }
  }
  public static Application context() {
    return CURRENT == null ? mApplication : CURRENT;
  }
  private static ApplicationsHelper mInstance;
  private static Application mApplication;
    public static ApplicationsHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApplicationsHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApplicationsHelper();
                }
            }
        }
        return mInstance;
    }
    public  void init(Application application){
        mApplication=application;
    }
}
