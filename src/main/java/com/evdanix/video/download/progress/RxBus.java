/*
 * Process-wide event bus. A serialized PublishProcessor carries any object, subscribers select
 * events by class, and their subscriptions are grouped for disposal under the class name of a tag
 * object. An event reaches only subscribers that exist when it is posted.
 */
package com.evdanix.video.download.progress;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RxBus {

    private static volatile RxBus instance;

    private FlowableProcessor<Object> bus;

    /**
     * Created on first addDisposable and keyed by class name; it is a plain HashMap with no
     * locking around its use.
     */
    private HashMap<String, CompositeDisposable> disposables;

    private RxBus() {
        // Serializing lets several threads post events without breaking the processor's
        // one-at-a-time rule.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> Flowable<T> toFlowable(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Disposable subscribe2(Class<T> type, Consumer<T> onSubscribe, Consumer<Throwable> onSubscribeError) {
        // Buffers without bound when the consumer falls behind, and runs both consumers on the
        // Android main thread.
        return toFlowable(type)
                .onBackpressureBuffer().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSubscribe,onSubscribeError);
    }


    public void addDisposable(Object tag, Disposable disposable) {
        if (disposables == null) {
            disposables = new HashMap<>();
        }
        // Keys by the tag's class name, so all instances of one class share one group, and
        // removing for any one of them disposes them all.
        String key = tag.getClass().getName();
        if (disposables.get(key) != null) {
            disposables.get(key).add(disposable);
        } else {
            CompositeDisposable disposableList = new CompositeDisposable();
            disposableList.add(disposable);
            disposables.put(key, disposableList);
        }
    }


    public void removeDisposables(Object tag) {
        if (disposables == null) {
            return;
        }
        String key = tag.getClass().getName();
        if (!disposables.containsKey(key)) {
            return;
        }
        // The group is dropped after disposal, so a later add under the same class starts a fresh
        // CompositeDisposable that is not already disposed.
        if (disposables.get(key) != null) disposables.get(key).dispose();
        disposables.remove(key);
    }

    public void disposeAll() {
        if (disposables == null) {
            return;
        }
        for (Map.Entry<String, CompositeDisposable> entry : disposables.entrySet()) {
            entry.getValue().dispose();
        }
        disposables.clear();
    }

}
