/*
 * A started service that downloads an APK from the URL passed in the intent, resumes from any
 * partial file already on disk, and then launches the system installer. onStartCommand shows a
 * toast and calls startDownload. startDownload requests the bytes from the current file length
 * onward through the long-timeout client and streams them to disk on an io thread. Progress
 * updates and toasts are posted to the main thread. Notification id 100 shows progress and is
 * cancelled on the error, empty-body and save paths, each of which also stops the service through
 * stopDownload.
 */
package com.evdanix.onlineconfig.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.evdanix.R;
import com.evdanix.onlineconfig.config.BuildEnv;
import com.evdanix.onlineconfig.provider.DownLoadProvider;
import com.evdanix.onlineconfig.retrofit.ApiClient;
import com.evdanix.onlineconfig.support.UpdateUtils;
import com.evdanix.tool_core.helper.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class DownLoadService extends Service {
    /**
     * Application context captured in onCreate; used for toasts, system services and starting the
     * installer.
     */
    public Context context;
    private String apkUrl;
    private String apkFileName;
    private File apkFile;
    /**
     * Last percentage pushed to the notification; saveBody posts a new value only when it rises
     * above this one.
     */
    private int lastProgress = 0;
    /**
     * Subscription of the running download; startDownload checks it so a second request is not
     * started while one is active.
     */
    private Disposable downloadDisposable;

    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private NotificationCompat.Builder notificationBuilder;
    private final String channelId = "online_update_id";
    private final String channelName = "online_update_name";
    /**
     * Upper bound given to the notification progress bar, matching the 0 to 100 percentage
     * computed in saveBody.
     */
    private final int maxProgress = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A sticky restart after the process died brings no intent, so there is no apk to fetch.
            stopSelf();
            return START_NOT_STICKY;
        }
        // The caller must supply the apkurl extra, or lastIndexOf throws NullPointerException. The
        // file name is everything after the last slash: a URL ending in /files/app-2.apk gives
        // app-2.apk.
        apkUrl = intent.getStringExtra("apkurl");
        apkFileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        // subscribeOn(mainThread) runs the subscribe body, and so the toast, on the main thread.
        // The emitter never emits anything.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                if (BuildEnv.INSTANCE.getEnvCode() == 1) {
                    ToastUtils.showMessage("开始下载，请稍后");
                } else {
                    Toast.makeText(context, "开始下载，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        startDownload();
        return START_STICKY;
    }

    private void startDownload() {
        // A repeated start command while a download is still subscribed returns without touching
        // the file or the request.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }

        apkFile = new File(UpdateUtils.getUpdateDir(), apkFileName);

        // Resume offset: the existing file's length, or 0 when there is no partial file. A
        // 3,000,000-byte partial file produces the header bytes=3000000-.
        final long[] downloadedBytesContainer = new long[1];
        downloadedBytesContainer[0] = 0;
        if (apkFile.exists()) {
            downloadedBytesContainer[0] = apkFile.length();
        }
        Observer<Response<ResponseBody>> fileObserver = new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the disposable here is what lets startDownload detect an active
                // download.
                downloadDisposable = d;
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                // A non-2xx reply is sent to onError as an HttpException, so the 416 check there
                // can see its status code.
                if (!response.isSuccessful()) {
                    onError(new HttpException(response));
                    return;
                }
                // 206 carries the rest after the partial file; any other success is the whole file.
                saveBody(response.body(), response.code() == 206);
            }

            @Override
            public void onError(Throwable e) {
                // 416 means the server cannot satisfy the requested range. The code treats this as
                // the file on disk already being complete and installs it directly.
                if (e instanceof HttpException && ((HttpException) e).code() == 416) {
                    installApk(apkFile);
                    notificationManager.cancel(100);
                    stopDownload();
                } else {
                    // onError runs on an io thread, so the toast, the cancel and the stop are
                    // moved to the main thread.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            if (BuildEnv.INSTANCE.getEnvCode() == 1) {
                                ToastUtils.showMessage("网络不稳定,下载失败");
                            } else {
                                Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                            }
                            notificationManager.cancel(100);
                            stopDownload();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }

            @Override
            public void onComplete() {

            }

            // When rest is true, the data is appended to the partial file and the byte count
            // continues from its length. When false, the file is truncated and the count starts at
            // zero.
            public void saveBody(ResponseBody responseBody, boolean rest) {
                if (responseBody == null) {
                    notificationManager.cancel(100);
                    stopDownload();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[4096];
                int len = 0;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    is = responseBody.byteStream();
                    // 保存的地址
                    long total;
                    if (rest && apkFile.exists()) {
                        total = apkFile.length();
                    } else {
                        // mkdir creates only the last directory level, so the levels above it must
                        // already exist.
                        if (!apkFile.getParentFile().exists()) {
                            apkFile.getParentFile().mkdir();
                        }
                        total = 0;
                    }
                    fos = new FileOutputStream(apkFile, rest);
                    bis = new BufferedInputStream(is);
                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Percentage of contentLength, which is the size of this response body.
                        // With contentLength 2,000,000 and total 500,000, 500000 / 20000.0 gives
                        // 25.
                        int progress = (int) (total / (responseBody.contentLength() / 100.0));
                        // Posting only when the whole-number percentage rises limits notification
                        // updates to about one per percent, rather than one per 4096-byte chunk.
                        if (progress > lastProgress) {
                            lastProgress = progress;
                            // observeOn(mainThread) moves the notification update off the io
                            // thread that runs this loop.
                            Observable.just(progress).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            updateProgress((Integer) o);
                                        }

                                        public void updateProgress(Integer progress) throws Exception {
                                            remoteViews.setProgressBar(R.id.online_update_notification_progress, maxProgress, progress, false);
                                            notificationManager.notify(100, notificationBuilder.build());
                                        }
                                    });
                        }
                    }
                    fos.flush();
                    // The install is requested before the finally block cancels the notification
                    // and stops the service.
                    installApk(apkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read or write failure during the stream shows the failure toast. The
                    // partial file stays on disk, so the next start resumes from its length.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            if (BuildEnv.INSTANCE.getEnvCode() == 1) {
                                ToastUtils.showMessage("网络不稳定,下载失败");
                            } else {
                                Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                } finally {
                    // Runs after both success and failure: it closes the streams, then cancels
                    // notification 100 and stops the service.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        notificationManager.cancel(100);
                        stopDownload();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The Range header asks for bytes from the offset to the end. Subscribing on io runs the
        // request and the body reads there, and the notification is shown right after the
        // subscribe call returns.
        ApiClient.getTimeoutApi().downloadFile("bytes=" + downloadedBytesContainer[0] + "-", apkUrl).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(fileObserver);
        showNotification();
    }

    /**
     * Stops this service with an explicit intent through the application context; onDestroy then
     * cancels the notification.
     */
    public void stopDownload() {
        Intent stopIntent = new Intent(context, DownLoadService.class);
        context.stopService(stopIntent);
    }

    /**
     * Creates the channel on Android O and later, then builds an ongoing notification with id 100.
     * Its custom RemoteViews layout holds the progress bar that saveBody updates.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            //注册通道，注册后除非卸载再安装否则不改变
            notificationManager.createNotificationChannel(channel);
        }

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.online_update_notification);
        remoteViews.setImageViewResource(R.id.online_update_notification_icon,
                R.drawable.config_notification_icon);
        remoteViews.setTextViewText(R.id.online_update_notification_appname, context.getResources().getString(R.string.online_app_name));
        remoteViews.setTextColor(R.id.online_update_notification_appname, context.getResources().getColor(R.color.online_config_dialog_title));

        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.config_notification_icon)
                .setContentTitle(context.getResources().getString(R.string.online_app_name))
                .setContentText(context.getResources().getString(R.string.downloading))
                .setOngoing(true)
                .setSound(null)
                .setChannelId(channelId)
                .setVibrate(new long[]{0})
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.config_notification_icon);
        notificationManager.notify(100, notificationBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, the same notification id also makes this a foreground service.
            startForeground(100, notificationBuilder.build());
        }
    }

    /**
     * Does nothing if the file is missing. FLAG_ACTIVITY_NEW_TASK is required because the
     * installer activity is started from a non-activity context.
     */
    private void installApk(File apkFile) {
        if (!apkFile.exists()) return;
        // 通过Intent安装APK文件
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        setFileIntentData(this, intent, "application/vnd.android.package-archive", apkFile, true);
        context.startActivity(intent);
    }

    public static void setFileIntentData(Context context, Intent intent, String type, File file, boolean isWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getFileUri(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * The authority is the package name followed by .online.downloadprovider, and it must match
     * the authority the provider is registered under.
     */
    public static Uri getProviderUri(Context context, File file) {
        return DownLoadProvider.getUriForFile(context, context.getPackageName() + ".online.downloadprovider", file);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service; binding to it yields no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // notificationManager stays null if showNotification never ran, for example after the
        // null-intent restart.
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }
    }
}
