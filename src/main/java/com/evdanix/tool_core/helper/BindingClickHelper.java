/*
 * Wraps RxJava 2 and RxBinding streams behind plain callback interfaces: throttled view clicks,
 * text changes, one-shot delays and a hop to the main thread. Each method subscribes once and
 * passes results to the given listener, skipping a null listener. Errors go to the xlog Log, and
 * the click and main-thread paths also show a toast in debug mode. Every click binder ends in one
 * of the two throttled ones, and bindClickIfNetworkOk puts a connectivity check in front of the
 * caller's listener.
 */
package com.evdanix.tool_core.helper;

import android.view.View;
import android.widget.TextView;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.tool_core.base.Listeners.ClickListener;
import com.evdanix.tool_core.base.Listeners.DelayListener;
import com.evdanix.tool_core.base.Listeners.TextListener;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindingClickHelper {


    /**
     * 防快速点击
     */
    public static void bindThrottledClick(final View view, final ClickListener listener) {
        // throttleFirst passes the first click and drops every click in the following 1000 ms.
        // Clicks at 0, 400 and 1200 ms reach the listener at 0 and 1200 only.
        RxView.clicks(view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) throws Exception {
                        if (listener != null)
                            listener.onClick(view);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (AppInfoFacade.isDebugMode()){
                            ToastUtils.postToast( throwable.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                    }
                });
    }



    /**
     * 防快速点击
     */
    public static void bindSlowThrottledClick(final View view, final ClickListener listener) {
        // Same flow with a 1500 ms window, so clicks at 0 and 1200 ms deliver only the first.
        RxView.clicks(view)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) throws Exception {
                        if (listener != null)
                            listener.onClick(view);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (AppInfoFacade.isDebugMode()){
                            ToastUtils.postToast( throwable.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                    }
                });
    }



    /**
     * 正常点击
     */
    public static void bindClick(final View view, final ClickListener listener) {
        // Plain clicks are throttled at 1000 ms too, so no binder here delivers every click.
        bindThrottledClick(view,listener);
    }


    /**
     * 正常点击 如果网络OK
     */
    public static void bindClickIfNetworkOk(final View view, final ClickListener listener) {
        bindThrottledClick(view, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs after throttling. A click dropped by the window shows no toast,
                // and an offline click still opens a new 1000 ms window.
                if (!NetworkUtils2.isNetworkConnected()){
                    ToastUtils.showMessage("网络不给力，请检查网络设置");
                    return;
                }
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }



    public static void bindTextChanges(TextView textView, final TextListener listener) {
        // RxBinding's textChanges emits the current text as soon as it is subscribed and then each
        // later change, so the listener fires once immediately on binding.
        RxTextView.textChanges(textView)
                .subscribe(new Consumer<CharSequence>() {
                               @Override
                               public void accept(CharSequence content) throws Exception {
                                   if (listener != null)
                                       listener.onText(content);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Log.printErrStackTrace("BindingClickHelper>textChanges", throwable, "UTF-8", "");
                               }
                           }
                );

    }

    public static void bindTextInput(TextView textView, final TextListener listener) {
        // Alias with no debounce, so each edit reaches the listener.
        bindTextChanges(textView,listener);
    }



    public static void runDelayed(TimeUnit timeUnit, long time,final DisposableCallback callback,final DelayListener listener) {
        // timer emits a single 0L after the delay, and observeOn moves it to the main thread, so
        // onDelay receives 0 there.
        Observable.timer(time,timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   if (listener != null)
                                       listener.onDelay(aLong);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.printErrStackTrace("BindingClickHelper>doSomeThingDelay", throwable, "UTF-8", "");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        },
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // Runs at subscription, before the delay elapses, so a caller that
                                // keeps this Disposable can dispose it to cancel a pending
                                // onDelay.
                                if (callback != null)
                                    callback.getDisposable(disposable);
                            }
                        });
    }



    public static void runOnMainThread(int value,final MainThreadCallback callback) {
        // just emits during subscription, and subscribeOn moves that subscription onto the main
        // thread, so the callback gets the value there even when called from a worker thread.
        Observable.just(value)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   if (callback != null) {
                                       callback.mianThreadCallBack(integer);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (AppInfoFacade.isDebugMode()){
                                    ToastUtils.postToast( throwable.toString());
                                }
                                throwable.printStackTrace();
                                Log.printErrStackTrace("BindingClickHelper>runInMainThread", throwable, "UTF-8", "");
                            }
                        }
                );
    }


    /**
     * Lets runDelayed hand out its Disposable so the delay can be cancelled.
     */
    public interface  DisposableCallback {
        void getDisposable(Disposable disposable);
    }

    /**
     * Receives the int given to runOnMainThread, on the main thread.
     */
    public interface MainThreadCallback {
        void mianThreadCallBack(int value);
    }




    /**
     * 慢速点击
     */
    public static void  bindSlowClick(View view, ClickListener listener) {
        // Uses the 1500 ms window instead of 1000 ms.
        bindSlowThrottledClick(view,listener);
    }
}
