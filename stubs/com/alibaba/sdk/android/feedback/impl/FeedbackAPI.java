package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

/**
 * Stands in for Alibaba's user-feedback SDK (FeedbackAPI; not served): keeps the extra user
 * info and the translucent flag, and counts the feedback screens asked for. It has no screen.
 */
public class FeedbackAPI {
    public static JSONObject appExtInfo;
    public static boolean translucent;
    public static int openedCount;

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        openedCount++;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }
}
