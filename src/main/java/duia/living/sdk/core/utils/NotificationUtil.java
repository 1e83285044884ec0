/*
 * Shows and cancels notifications that reopen the live or recorded playback screen, using the two
 * fixed ids. showNotification stores the system NotificationManager in a static field, and
 * cancelNotification reuses it or looks it up on first use. The builder posts to the "subscribe"
 * channel. On API 26 and above, notifications on a channel that was never created are not shown,
 * so createNotificationChannel with that id has to run first there.
 */
package duia.living.sdk.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import duia.living.sdk.R;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

/**
 *
 * 通知栏
 */
public class NotificationUtil {

    //直播id
    public static final int NOTIFICATION_LIVING_ID = 10;
    //录播id
    public static final int NOTIFICATION_RECORD_ID = 11;
    //通知管理
    static NotificationManager manager;

    /**
     * 创建通知渠道
     */
    public static void createNotificationChannel(Context context, String id, String name, int importance) {
        // Below API 26 there are no channels, so this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * 显示通知
     *
     * @param content 通知栏内容
     * @param id      通知id
     */
    public static void showNotification(Context context, String content, int id) {

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any id other than NOTIFICATION_LIVING_ID opens RecordActivity.
        Intent intent = new Intent(context, id == NOTIFICATION_LIVING_ID ? LivingActivity.class : RecordActivity.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing keeps the notification from being swiped away, and auto-cancel removes it when
        // tapped.
        Notification notification = new NotificationCompat.Builder(context, "subscribe")
                .setContentTitle(AppUtils.getAppName())
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.lv_notification_small_iv)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_notification_large_iv))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pi)
                .build();
        // Posting the same id again replaces the earlier notification.
        manager.notify(id, notification);
    }


    /**
     * 取消通知
     */
    public static void cancelNotification(Context context, int id) {
        // Lazy lookup for when cancel is called before any show.
        if (manager == null)
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
