package com.evdanix.video.rxdownload.listener;

import com.evdanix.videotransfer.listener.TaskCallback;

/**
 * The callback a lesson download reports to (DownloadSubscriber): start, progress, each result,
 * completion, error and cancel. A result is handed on to onSuccess.
 */
public abstract class DownloadListener2<T> extends TaskCallback<T> {

    public void onNext(T t) {
        onSuccess(t);
    }
}
