/*
 * Bridges an RxJava download stream to the listener stored on a DownloadInfoBean and records
 * progress in the database. Lifecycle events go to a softly held listener that may have been
 * cleared, hence the null checks. onProgress runs on the caller's thread. It updates the bean's
 * lengths and state, saves the bean through DownloadDao, then posts to the main thread, where the
 * listener is refreshed from the bean. On completion or error, after the listener is told, the
 * bean goes to DownloadManager, whose markVideoDownloaded or saveCourse forwards it to the
 * repository.
 */
package com.evdanix.video.rxdownload.subscriber;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.api.progress.ProgressListener2;
import com.evdanix.video.rxdownload.listener.DownloadListener2;
import com.evdanix.video.rxdownload.manager2.DownloadDao;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.CommonUtils2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

/**
 * 功能：文件下载的订阅者
 */
public class DownloadSubscriber<T>   implements ProgressListener2, Observer<T> {
    //观察者
    private SoftReference<DownloadListener2> listenerRef;
    //观察者
    SoftReference<DownloadListener2> tempListenerRef;

    private DownloadInfoBean downloadInfo;
    private Disposable disposable;


    /**
     * The bean must be non-null. The listener it holds at this moment receives lifecycle callbacks
     * until onProgress swaps in a fresh reference.
     */
    public DownloadSubscriber(DownloadInfoBean downloadInfo) {
        this.downloadInfo = downloadInfo;
        this.listenerRef=new SoftReference<DownloadListener2>(downloadInfo.getListener());

    }


    public Disposable getDisposable() {
        return disposable;
    }




    //订阅事件记录
    @Override
    public void onSubscribe(Disposable d) {
        disposable=d;
        if (null!=listenerRef.get()){ listenerRef.get().onStart();}
    }

    @Override
    public void onNext(T o) {
        if (null!=listenerRef.get()){ listenerRef.get().onNext(o);}
    }

    //下载失败
    @Override
    public void onError(Throwable e) {
        if (null!=listenerRef.get()){ listenerRef.get().onError(e);}
        //是否有网络;
        if (CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())){
            DownloadManager.getInstance().saveCourse(downloadInfo);
        }
    }

    @Override
    public void onComplete() {
        if (null!=listenerRef.get()){ listenerRef.get().onComplete(); }
        DownloadManager.getInstance().markVideoDownloaded(downloadInfo);
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // When the stored length exceeds the reported total, the gap is added to progress so
        // progress counts against the stored length: stored 1000, total 600 and progress 100 give
        // 500. Otherwise total becomes the stored length.
        if (downloadInfo.getCountLength()>total){
            progress+=downloadInfo.getCountLength()-total;
        }else {
            downloadInfo.setCountLength(total);
        }
        downloadInfo.setReadLength(progress);
        downloadInfo.setStateInte(1);

        DownloadDao.getInstance().updateDownload(downloadInfo);
        //更新ui
        Observable.just(progress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //状态为2或3时只通知取消，不再回调进度
                        if (downloadInfo.getStateInte()==2
                                ||downloadInfo.getStateInte()==3
                                ){
                            if (null!=downloadInfo.getListener()){downloadInfo.getListener().onCancel();}
                            return;
                        }
                        tempListenerRef = new SoftReference<DownloadListener2>(downloadInfo.getListener());
                        if (null==tempListenerRef.get()){
                            // The cleared reference is still stored, so later lifecycle callbacks
                            // skip the listener until onProgress finds one on the bean again.
                            listenerRef=tempListenerRef;
                            return;
                        }
                        listenerRef=tempListenerRef;
                        listenerRef.get().onProgress(aLong,downloadInfo.getCountLength());
                    }
                });
    }
}
