/*
 * Reactive Streams subscriber that forwards each signal to a DownloadListener2. onSubscribe calls
 * onStart, then requests unbounded demand. Items go to onSuccess, completion to onComplete and
 * errors to onError. With a null listener it swallows every signal.
 */
package com.evdanix.video.download.progress;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DownloadSubscriber<T> implements Subscriber<T> {

    private DownloadListener2 listener;

    public DownloadSubscriber(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (listener != null) {
            listener.onStart();
        }
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (listener != null) {
            listener.onError(t);
        }
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onSuccess(t);
        }
    }
}
