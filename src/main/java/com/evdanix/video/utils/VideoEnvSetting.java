/*
 * Keeps a video environment value in memory and persists it to shared preferences.
 */
package com.evdanix.video.utils;

import android.content.Context;

public class VideoEnvSetting {
    private Context context;
    private int env;

    public void setEnv(int env) {
        this.env = env;
        SharedPrefsUtils.saveInt(context, "video_env", env);
}
}
