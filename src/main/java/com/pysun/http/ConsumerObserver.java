package com.pysun.http;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * An Observer built from consumers: each item goes to onNext, an error (also one thrown by
 * onNext) to onError, which only logs it when none was given; the end to onComplete when one was given.
 */
public class ConsumerObserver<T> implements Observer<T> {

    private final Consumer<T> onNext;
    private final Consumer<Throwable> onError;
    private Action onComplete;
    private Disposable disposable;

    public ConsumerObserver(Consumer<T> onNext) {
        this(onNext, null);
    }

    public ConsumerObserver(Consumer<T> onNext, Consumer<Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    public ConsumerObserver(Consumer<T> onNext, Consumer<Throwable> onError, Action onComplete) {
        this(onNext, onError);
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            disposable.dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (onError == null) {
            Log.e("ConsumerObserver", "onError", e);
            return;
        }
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            Log.e("ConsumerObserver", "onError consumer failed", inner);
        }
    }

    @Override
    public void onComplete() {
        if (onComplete == null) {
            return;
        }
        try {
            onComplete.run();
        } catch (Throwable e) {
            Log.e("ConsumerObserver", "onComplete failed", e);
        }
    }
}
