/*
 * Subscribes to a view's clicks through RxBinding, letting the first click through and dropping
 * any more for 1500 ms after it, then calls the listener with the view. Errors in the click stream
 * are written to xlog.
 */
package com.evdanix.video.utils;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 绑定点击事件工具类
 */
public class BindingClickHelper {
  public static void bindThrottledClick(final View view,final ViewClickListeners.OnViewClickListener listener) {
    // Example: clicks at 0, 800 and 1600 ms call the listener at 0 and 1600; the click at 800
    // falls inside the window.
    RxView.clicks(view).throttleFirst(1500, TimeUnit.MILLISECONDS)
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object o) throws Exception {
            if (listener != null) {
              listener.onClick(view);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            printError(throwable);
          }

          public void printError(Throwable throwable) throws Exception {
            Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
          }
        });
  }
}
