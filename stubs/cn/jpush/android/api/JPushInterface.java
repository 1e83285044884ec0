/*
 * Tag calls ignore the context and sequence and never report a result, whereas JPush sends each
 * tag operation's outcome, tied to that sequence, to JPushMessageReceiver.onTagOperatorResult.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (push SDK): keeps the device's tags, the stopped state and
 * the scheduled local notifications in memory; nothing reaches a push server.
 */
public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    static final Set<String> tags = new HashSet<>();
    static final List<JPushLocalNotification> localNotifications = new ArrayList<>();
    static boolean stopped;

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        clearNotificationById(context, (int) notification.getNotificationId());
        localNotifications.add(notification);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        for (int i = localNotifications.size() - 1; i >= 0; i--) {
            if (localNotifications.get(i).getNotificationId() == notificationId) {
                localNotifications.remove(i);
            }
        }
    }
}
