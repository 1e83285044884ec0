/*
 * Runs a repeating tick on the Android main thread from an RxJava interval and passes each tick
 * number to a TickListener. start replaces any running subscription, stop cancels it and keeps the
 * timer usable, reset swaps the interval for the next start, and dispose clears and drops the
 * subscriptions, so start must not follow it.
 */
package com.evdanix.ssx.lib_common.utils;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * 定时器
 */
public class IntervalTimer {
    private long initialDelay, period;
    private Observable ticker;
    private BehaviorSubject<Lifecycle.Event> lifecycleEvents = BehaviorSubject.create();
    private TickListener listener = new TickListener() {
        @Override
        public void onTick(long tick) {

        }
    };

    private CompositeDisposable disposables;


    /**
     *
     * @param initialDelay  首次延迟时间 ms
     * @param period 事件间隔时间 ms
     * @param listener TickListener接口,必须实现
     */
    public IntervalTimer(long initialDelay, long period, TickListener listener) {

        this.initialDelay = initialDelay;
        this.period = period;
        this.listener = listener;
        disposables = new CompositeDisposable();

        ticker = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS);


    }

    public void start() {
        if (ticker == null) {
            ticker = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS);
        }
        // Clears any earlier subscription so repeated start calls leave a single interval running.
        stop();

        // Ticks are numbered from 0 and rise by one each period, the first after initialDelay ms.
        disposables.add(ticker.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        emit((Long) o);
                    }

                    public void emit(Long tick) throws Exception {
                        listener.onTick(tick);
                    }
                }));
    }

    public void stop() {
        disposables.clear();
    }

    /**
     * Takes effect only on the next start; a running subscription keeps its old timing.
     */
    public void reset(long initialDelay, long period) {
        ticker = null;
        ticker = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void dispose() {
        disposables.clear();
        ticker = null;
        disposables = null;
    }

    public interface TickListener {
        public void onTick(long tick);
    }


}
