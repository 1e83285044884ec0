package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.controller.MQController;

/** Stand-in for the MeiQia chat SDK's MQConfig: init answers with a client id made from the key. */
public class MQConfig {
    public static boolean isShowClientAvatar;
    private static final MQController controller = new MQController();

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onSuccess("client-" + appKey);
        }
    }

    public static MQController getController(Context context) {
        return controller;
    }
}
