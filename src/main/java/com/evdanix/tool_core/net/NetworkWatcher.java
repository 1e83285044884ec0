/*
 * Tracks connectivity through three ReactiveNetwork subscriptions made when the singleton is
 * constructed. Connected Wi-Fi maps to WIFI, connected mobile maps to MOBILE and a disconnected
 * state maps to NONE. Each event is observed on the main thread and passed to toNotify. toNotify
 * stores the type in netType and hands every registered observer its own task on a cached thread
 * pool. Callers add and remove listeners with register and unregister at any time, and netType
 * stays UNKNOW until the first event arrives.
 */
package com.evdanix.tool_core.net;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContext;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 网路监测类
 */

public class NetworkWatcher {

    //wifi网络信息变化
    Disposable connectivityObservable_wifi;
    //移动网络信息变化
    Disposable connectivityObservable_Mobile;
    //无网络
    Disposable connectivityObservable_none;
    //执行消息分发的线程池
    private Executor executor;
    //一组观察者
    private List<NetworkObserver> observers;
    //当前的网络类型。
    public NetType netType = NetType.UNKNOW;


    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final NetworkWatcher INSTANCE = new NetworkWatcher();

    }


    public interface NetworkObserver {
        void change(NetType type);
    }

    private NetworkWatcher() {
        // A synchronized list, because register and unregister can run on any thread while
        // toNotify iterates.
        observers = Collections.synchronizedList(new ArrayList<NetworkObserver>());
        executor = Executors.newCachedThreadPool();
        // Subscriptions start inside the constructor, using whatever application AppContext
        // returns at the moment of the first getInstance call.
        init();
    }

    public static NetworkWatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    private void init() {
        Application application = AppContext.getApplication();
        //wifi
        connectivityObservable_wifi = ReactiveNetwork.observeNetworkConnectivity(application)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity sample) {
                        Log.d("NetworkWatcher", "NetworkWatcher:NetType.WIFI" + sample.toString());
                        toNotify(NetType.WIFI);
                    }
                });
        //Mobile
        connectivityObservable_Mobile = ReactiveNetwork.observeNetworkConnectivity(application)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_MOBILE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity sample) {
                        Log.d("NetworkWatcher", "NetworkWatcher:NetType.TYPE_MOBILE" + sample.toString());
                        toNotify(NetType.MOBILE);
                    }
                });
        //无网络
        connectivityObservable_none = ReactiveNetwork.observeNetworkConnectivity(application)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity sample) {
                        Log.d("NetworkWatcher", "NetworkWatcher:NetType.DISCONNECTED" + sample.toString());
                        toNotify(NetType.NONE);
                    }
                });
    }

    private void toNotify(final NetType net_type) {
        // Iterating a synchronized list needs its own lock held, or a concurrent add or remove
        // could break the loop.
        synchronized (observers) {
            netType = net_type;
            for (final NetworkObserver observer : observers) {
                if (observer != null) {
                    // Each callback runs on a pool thread, so a slow observer does not block the
                    // main thread. Two changes in quick succession can reach one observer out of
                    // order.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.change(net_type);
                        }
                    });
                }
            }
        }
    }

    public void register(NetworkObserver o) {
        // Duplicates, judged by equals, are skipped, so an observer registered twice still gets
        // one call per change.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public void unregister(NetworkObserver o) {
        // A callback already queued on the executor still runs after removal.
        observers.remove(o);
    }

    /**
     * 网络类型
     */
    public enum NetType {
        UNKNOW,
        NONE,
        MOBILE,
        WIFI
    }


    private void safeDispose(Disposable... disposables) {
        for (Disposable subscription : disposables) {
            if (null != subscription) {
                subscription.dispose();
            }
        }
    }
}
