/*
 * Counts through a fixed range with RxJava's intervalRange and passes each number to a
 * TickListener on the Android main thread. The constructor builds the observable once from its
 * arguments. start() subscribes to it. stop() and cancel() drop that subscription but keep the
 * observable for a later start(). dispose() also drops the observable and its container. Example:
 * start=10, count=3, initialDelay=0, period=1 with SECONDS gives ticks 10, 11 and 12 one second
 * apart, and then the stream completes.
 */
package com.evdanix.ssx.lib_common.utils.interval;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class IntervalTimer {
    private Observable observable;
    private CompositeDisposable disposables;
    private long count;
    private long start;
    private long initialDelay;
    private long period;
    private TimeUnit unit;
    /**
     * A no-op placeholder; the constructor replaces it with the caller's listener.
     */
    private TickListener listener = new TickListener() {
        @Override
        public void onTick(long tick) {

        }
    };
    private BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    public interface TickListener {
        void onTick(long tick);
    }


    public IntervalTimer(long start, long count, long initialDelay, long period, TimeUnit unit, TickListener listener) {
        this.start = start;
        this.count = count;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.listener = listener;

        this.disposables = new CompositeDisposable();
        observable = Observable.intervalRange(start, count, initialDelay, period, unit);

    }

    public void start() {
        // dispose() clears both, so a restart rebuilds them
        if (observable == null)
            observable = Observable.intervalRange(start, count, initialDelay, period, unit);
        if (disposables == null)
            disposables = new CompositeDisposable();
        // Clearing first means a second start() restarts the count from start instead of running
        // two timers side by side.
        stop();
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // intervalRange emits Long values, so this cast holds for the raw
                        // observable.
                        notifyTick((Long) o);
                    }


                    protected void notifyTick(Long o) throws Exception {
                        listener.onTick(o);
                    }
                }));
    }

    public void stop() {
        // clear() ends the current subscription but leaves the container reusable, whereas
        // dispose() also nulls it.
        disposables.clear();
    }

    /** stop under the name the home tab's goods countdown calls. */
    public void cancel() {
        stop();
    }

    public void dispose() {
        disposables.clear();
        observable = null;
        disposables = null;
    }
}
