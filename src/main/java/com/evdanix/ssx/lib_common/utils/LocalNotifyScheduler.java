/*
 * Schedules a one-shot broadcast to a named receiver class at a wall-clock time, carrying one
 * string extra, with an alarm that wakes the device.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 本地通知调度器
 */
public class LocalNotifyScheduler {

    public static void schedule(Context context, String receiverClazz, String notifyExtra, int requestCode, long when) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.evdanix.ssx.lib_common.local.notify");
        intent.addCategory(context.getPackageName());
        // The explicit component sends the broadcast only to receiverClazz in this app; action and
        // package category are set as well.
        intent.setComponent(new ComponentName(context.getApplicationContext(), receiverClazz));
        intent.putExtra("local_notify_extra", notifyExtra);

        // Scheduling again with the same requestCode cancels the earlier PendingIntent, so only
        // the latest extra is delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //这个方法允许发送一个广播给应用，在这个时间点停止可行的任何低功率模式。
            //在低功耗模式中，当机器空闲时，alram 机制直到下层维护窗口才会把闹钟事件发送出来，设计用来给即时的任务更长的运行空间。
            //某些维护窗口可以以特定的形式调用，但是没有机制知道一个应用任何时候发送一个和多个直到时间来发生。而这个方法提供了这一功能。

            //设置精确闹钟并且可以在低功耗模式下工作
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //无法在低功耗模式下唤醒设备
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when ,pendingIntent);
        } else {

            // The time is in milliseconds since the epoch, as RTC_WAKEUP expects.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }
}
