package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.callback.SimpleCallback;

/** Stand-in for the MeiQia chat SDK's MQManager: keeps the current client id; calls succeed at once. */
public class MQManager {
    private static final MQManager instance = new MQManager();
    public static boolean debugMode;
    private String currentClientId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static MQManager getInstance(Context context) {
        return instance;
    }

    public void setCurrentClient(String clientId, SimpleCallback callback) {
        currentClientId = clientId;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentClientId() {
        return currentClientId;
    }
}
