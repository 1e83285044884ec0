/*
 * Abstract BroadcastReceiver that keeps lists of observers grouped by an arbitrary key in a
 * concurrent map, so subclasses can fire every registered observer's onChanged. notifyListeners
 * walks each key's list while holding the receiver's own monitor.
 */
package com.example.ccchatlibrary.net;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广播的观察者
 */
public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {


    //保存观察者 对象 和接口
    private final Map<Object, CopyOnWriteArrayList<BroadcastObserver>>
            listeners = new ConcurrentHashMap<>();
    private final Object lock = new Object();


    /**
     * 通知所有已注册的观察者
     */
    public void notifyListeners() {
        synchronized (this) {
            for (Map.Entry<Object, CopyOnWriteArrayList<BroadcastObserver>> e:
                    listeners.entrySet()) {
                for (BroadcastObserver observer:
                        listeners.get(e.getKey())) {
                    observer.onChanged();
                }
            }
        }
    }
}
