/*
 * Acts only on the lib_common local-notify action carrying the local_notify_8_00 extra. It shows a
 * notification through LocalNotifier about 200 ms later, then re-arms itself for the next 8:00.
 * Because each firing schedules the following one, the reminder repeats daily as long as every
 * alarm is delivered.
 */
package com.evdanix.app.net.school.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.app.net.school.utils.LocalNotifier;
import com.evdanix.ssx.lib_common.utils.LocalNotifyScheduler;
import com.evdanix.ssx.lib_common.utils.LogUtils2;

import java.util.Calendar;

public class LocalNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils2.debug("LocalNotifyReceiver", "LocalNotifyReceiver==" + intent.getAction());

        if (!"com.evdanix.ssx.lib_common.local.notify".equals(intent.getAction())) {
            return;
        }
        String dataString = intent.getStringExtra("local_notify_extra");
        if ("local_notify_8_00".equals(dataString)) {
            LocalNotifier.scheduleNotification(context, System.currentTimeMillis() + 200);
            // Today's 08:00:00.000 is used unless it is already at or before now, in which case
            // one day is added. A firing at 08:00:00.150 yields tomorrow's 08:00, while a run at
            // 07:30 keeps today's 08:00.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // set alarm
            long alarmTime = calendar.getTimeInMillis();
            if (calendar.getTimeInMillis() <= (System.currentTimeMillis())) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                alarmTime = calendar.getTimeInMillis();
            }
            // Reuses the same extra string, so the next firing takes this branch again and
            // schedules the day after.
            LocalNotifyScheduler.schedule(context, LocalNotifyReceiver.class.getName(), "local_notify_8_00", 1000, alarmTime);
        }
    }
}
