package com.evdanix.video.download.progress;

import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Base for a download callback that writes the response body to dir/fileName and relays
 * ProgressEvent posts from RxBus to onProgress.
 */
public abstract class DownloadListener2<T> {


    private String dir;
    private String fileName;


    /**
     * Progress is subscribed at construction, so an instance receives progress events from
     * creation on, before any download starts.
     */
    public DownloadListener2(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
        subscribeProgress();
    }

    /**
     * Blocks until the whole body is read, so call it off the main thread. An existing file is
     * overwritten. Progress is unsubscribed only after a full copy; after an IOException the
     * subscription stays registered, the partial file is deleted and the exception is thrown on,
     * so the caller's stream ends in onError.
     */
    public void saveBody(ResponseBody body) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = body.byteStream();

            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, fileName);
            fos = new FileOutputStream(file);
            // read returns -1 only at end of stream, and only the first len bytes of buf are valid
            // on each pass.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成，取消进度订阅
            unsubscribeProgress();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                file.delete();
            }
            throw e;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
            }
        }
    }


    public void subscribeProgress() {
        Disposable disposable = RxBus.getInstance()
                .subscribe2(ProgressEvent.class, new Consumer<ProgressEvent>() {
                    @Override
                    public void accept(ProgressEvent message) throws Exception {
                        onProgress(message.getDone(), message.getTotal());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("NewlecturePager", "progress: " + throwable.toString());
                    }
                });

        // Registered under this object's class name, so all instances of the same subclass share
        // one entry in RxBus.
        RxBus.getInstance().addDisposable(this, disposable);
    }


    /**
     * Disposes every progress subscription stored under this class name, including those added by
     * other instances of the same subclass.
     */
    public void unsubscribeProgress() {
        RxBus.getInstance().removeDisposables(this);
    }

    /**
     * 开始
     */
    public abstract void onStart();

    /**
     * 进度
     *
     * @param progress 进度
     * @param total    总大小
     */
    public abstract void onProgress(long progress, long total);


    public abstract void onSuccess(T t);

    public abstract void onError(Throwable error);

    /**
     * 完成下载
     */
    public abstract void onComplete();
}
