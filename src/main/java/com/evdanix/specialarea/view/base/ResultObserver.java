package com.evdanix.specialarea.view.base;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer whose steps do nothing unless overridden; an error is logged. */
public class ResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ResultObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
