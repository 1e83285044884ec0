package com.evdanix.textdown.listener;

/**
 * Events of one courseware download task, in the order DownloadObserver passes them on.
 */
public interface TextDownCallback {

    void onStart();

    void onNext(Object task);

    void onProgress(long read, long count);

    void onPause();

    void onComplete();

    void onError(Throwable e);
}
