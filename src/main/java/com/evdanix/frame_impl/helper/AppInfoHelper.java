package com.evdanix.frame_impl.helper;

import com.evdanix.frame_impl.api.AppInfoApi;

/** Holds the AppInfoApi registered through FrameApiRegistry; null until then. */
public class AppInfoHelper {

    private static volatile AppInfoApi instance;

    public static void setInstance(AppInfoApi appInfoApi) {
        instance = appInfoApi;
    }

    public static AppInfoApi getInstance() {
        return instance;
    }
}
