/*
 * Bridges one download's RxJava stream and its progress reports to the task's TextDownCallback and
 * to TextDownManager. Terminal events go to the callback first and then hand the task to
 * TextDownManager: remove on error, resume on completion. Each progress report updates the task's
 * lengths and state and saves it through TaskDbManager. It then calls onPause or onProgress on the
 * task's current listener on the Android main thread.
 */
package com.evdanix.textdown.task;

import com.evdanix.textdown.db.TaskDbManager;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.download.progress.ProgressListener2;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.TextDownCallback;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

public class DownloadObserver<T> implements ProgressListener2, Observer<T> {

    private Disposable disposable;
    private TextDownTaskInfo taskInfo;
    /**
     * Callbacks are held softly so this observer does not keep them alive; every use checks get()
     * for null again.
     */
    private SoftReference<TextDownCallback> listener;
    SoftReference<TextDownCallback> pendingListener;

    public DownloadObserver(TextDownTaskInfo file) {
        super();
        taskInfo=file;
        listener = new SoftReference<>(file.getListener());
    }
    public Disposable getDisposable() {
        return disposable;
    }
    @Override
    public void onError(Throwable e) {
        Log.e("TextDown","下载课件错误--"+e.getMessage());
        if (listener.get() != null) {
            listener.get().onError(e);
        }
        TextDownManager.getInstance().remove(taskInfo);
    }

    @Override
    public void onComplete() {
        if (listener.get() != null) {
            listener.get().onComplete();
        }
        TextDownManager.getInstance().resume(taskInfo);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable=d;
        if (listener.get() != null) {
            listener.get().onStart();
        }
    }

    @Override
    public void onNext(T o) {
        if (listener.get() != null) {
            listener.get().onNext(o);
        }
    }
    @Override
    public void onProgress(long read, long count, boolean done) {
        // a smaller reported count than the stored one means only the remaining part is being read
        if (taskInfo.getCountLength() > count) {
            // With 1000 stored and a reported count of 400, a read of 100 becomes 700, the
            // position within the full file, and the stored count stays 1000.
            read += taskInfo.getCountLength() - count;
        } else {
            taskInfo.setCountLength(count);
        }
        taskInfo.setReadLength(read);
        // State is set to 1 and saved on every report, before the main-thread block reads it.
        taskInfo.setStateInte(1);
        TaskDbManager.getInstance().update2(taskInfo);
        Observable.just(read)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long length) throws Exception {
                    // The state is read when the block runs on the main thread, so a task moved to
                    // 2 or 3 since the report gets onPause instead of progress.
                    if (taskInfo.getStateInte() == 2||taskInfo.getStateInte() == 3){
                        if (taskInfo.getListener()!=null){
                            taskInfo.getListener().onPause();
                        }
                    }else {
                        // The listener is fetched from the task again each time, so a callback set
                        // later on the task takes over. A null one leaves an empty reference, and
                        // later forwards are skipped.
                        pendingListener = new SoftReference<>(taskInfo.getListener());
                        if (pendingListener.get() == null) {
                            listener = pendingListener;
                        } else {
                            listener = pendingListener;
                            listener.get().onProgress(length, taskInfo.getCountLength());
                        }
                    }
                    }

                });
    }


}
