/*
 * Schedules two JPush local reminders, each with a fixed notification id: 70000 for "task
 * published" and 70001 for unfinished to-dos. Both tag their extras JSON with my_msg_type
 * local_notification and register through the application context.
 */
package com.evdanix.app.net.school.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LocalNotifier {
    //id 任务更新提醒id
    public static void scheduleNotification(Context context, long startTime) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent("今日任务已发布，完成任务赚奖励金");
        ln.setTitle("天宝【戳你】");
        ln.setNotificationId(70000);
        // startTime is used as is, as an absolute time in the same millisecond unit the Calendar
        // values below use.
        ln.setBroadcastTime(startTime);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("my_msg_type", "local_notification");
        ln.setExtras(new JSONObject(map).toString());
        JPushInterface.addLocalNotification(context.getApplicationContext(), ln);
    }

    //id 任务未完成提醒id
    public static void scheduleTodoReminder(Context context, int todoCount) {
        // A zero or negative count clears notification 70001 instead of scheduling one.
        if (todoCount <= 0) {
            JPushInterface.clearNotificationById(context, 70001);
            return;
        }
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent(String.format(Locale.CHINA, "你还有%1$d个待做任务，去完成>>", todoCount));
        ln.setTitle("天宝【戳你】");
        ln.setNotificationId(70001);
        // The target is 20:30 today. At 21:00 it has passed, so it moves to 20:30 tomorrow. At
        // 19:00 it stays today. Exactly 20:30:00.000 also rolls over because the test is <=.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
            ln.setBroadcastTime(calendar.getTimeInMillis());// 明天晚上8：30
        } else {
            ln.setBroadcastTime(calendar.getTimeInMillis());
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("my_msg_type", "local_notification");
        ln.setExtras(new JSONObject(map).toString());
        JPushInterface.addLocalNotification(context.getApplicationContext(), ln);
    }
}
