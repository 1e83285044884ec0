/*
 * Base receiver holding listener lists keyed by arbitrary objects. notifyListeners calls onChanged
 * on every listener of every key while holding the receiver's own monitor. Iterating a
 * CopyOnWriteArrayList walks a snapshot, so lists changed concurrently cannot throw during the
 * loop.
 */
package com.bokecc.ccdocview.net;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {

    private final Map<Object, CopyOnWriteArrayList<ChangeListener>> listeners = new ConcurrentHashMap<Object, CopyOnWriteArrayList<ChangeListener>>();
    private final Object lock = new Object();

    public void notifyListeners() {
        synchronized (this) {
            for (Map.Entry<Object, CopyOnWriteArrayList<ChangeListener>> entry : listeners.entrySet()){
                for (ChangeListener listener : listeners.get(entry.getKey())) {
                    listener.onChanged();
                }
            }
        }
    }
}
