/*
 * An abstract callback for a task with result type T; subclasses must implement start, progress,
 * success and complete, while error, cancel and pause default to doing nothing.
 */
package com.evdanix.videotransfer.listener;

/**
 * 功能：Download任务回调
 */
public  abstract class TaskCallback<T> {

    public abstract void onStart();

    public abstract void onProgress(long progress, long total);

    public abstract void onSuccess(T t);

    public void onError(Throwable throwable) {

    };

    public abstract void onComplete();

    public void onCancel() {

    }

    public void onPause() {

    }
}
