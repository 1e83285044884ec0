package com.evdanix.video.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.evdanix.video.R;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.config.Constants;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;

/*下载完成广播接收器*/
public class DownloadFinishReceiver extends BroadcastReceiver {

    /**
     * Static, so the counts accumulate across receiver instances for the life of the process and
     * are never reset in this class.
     */
    static int finishedCount = 0;
    static int failedCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Number of videos in the current batch, read on every broadcast; with no saved value it
        // is 0, so the first result already reaches the threshold.
        int downloadSize = SharedPrefsUtils.getInt(context, "downloadsize", 0);
        if (intent.getAction().equals(context.getPackageName() + Constants.DOWNLOAD_SUCCESS_ACTION)) {
            finishedCount++;
            // Successes and failures both count towards the batch: with downloadsize 3, the
            // notification fires on the third result if it is a success, and again on every
            // success after it.
            if (finishedCount + failedCount >= downloadSize) {
                // Notifies only while the app is in the background; in the foreground the result
                // is not shown here.
                if (CommonUtils2.isAppInBackground(context)) {
                    showNotification(context, context.getString(R.string.app_name),
                            "您下载的" + downloadSize + "个视频已完成，请查看~", 201);
                }

            }
        } else if (intent.getAction().equals(context.getPackageName() + Constants.DOWNLOAD_FAILURE_ACTION)) {
            // Failures are counted separately from successes, and the two together reach the
            // batch size, so a mixed batch ends with the notice of its last result.
            failedCount++;
            if (finishedCount + failedCount >= downloadSize) {
                if (CommonUtils2.isAppInBackground(context)) {
                    // Uses id 202, unlike 201 for success, so a failure notice never replaces the
                    // success notice. A repeat with the same id replaces the earlier one.
                    showNotification(context, context.getString(R.string.app_name),
                            "视频下载失败，点击查看", 202);
                }

            }
        }
    }

    /**
     * Tapping the notification opens the cache list screen.
     */
    public PendingIntent buildPendingIntent(Context context, int flag) {
        Intent toIntent = new Intent(context, NewCacheActivity.class);
        return PendingIntent.getActivity(context, R.string.app_name, toIntent, flag);
    }

    public void showNotification(Context context, String title, String content, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建 通知
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(buildPendingIntent(context, 0x10))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)//振动提醒
                .setSmallIcon(R.drawable.ic_launcher);

        Notification notification = mBuilder.build();
        //点击通知后 清除通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(id, notification);
    }

}
