package com.evdanix.video.utils;

import android.content.Context;

/**
 * Hands out the one VideoHistorySync (the per-user watch records and their sync with the back end)
 * that the player, VideoHelper and VideoSdkManager share.
 */
public class UploadServiceManager {

    private static VideoHistorySync instance;

    public static synchronized VideoHistorySync getInstance(Context context) {
        if (instance == null) {
            instance = new VideoHistorySync(context.getApplicationContext());
        }
        return instance;
    }
}
