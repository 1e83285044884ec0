package cn.xiaoneng.xpush;

import android.content.Context;

/** Stand-in for the Xiaoneng chat SDK's XPush: remembers the screen a chat notification opens. */
public class XPush {
    public static Class<?> notificationClickActivity;

    public static void setNotificationClickToActivity(Context context, Class<?> activity) {
        notificationClickActivity = activity;
    }
}
