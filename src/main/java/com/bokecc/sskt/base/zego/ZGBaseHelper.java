/*
 * Holds the single ZegoLiveRoom that ZGConfigHelper, ZGPlayHelper and ZGPublishHelper reach
 * through getZegoLiveRoom, creating it on first use. The required order is setSDKContextEx, then
 * initZegoSDK, whose callback alone records success, then loginRoom. release drops the engine
 * reference and the flag without calling the engine, so the next getZegoLiveRoom builds a fresh
 * engine that has none of the old callbacks.
 */
package com.bokecc.sskt.base.zego;

import android.content.Context;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

/**
 * Owns the Zego engine: init, the user, and the room login.
 */
public class ZGBaseHelper {
    private static ZGBaseHelper instance;
    private ZegoLiveRoom zegoLiveRoom;
    private boolean initSDKSuccess;

    public static synchronized ZGBaseHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGBaseHelper();
        }
        return instance;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
        }
        return zegoLiveRoom;
    }

    public void setSDKContextEx(String logPath, String soFullPath, String subLogPath, long logFileSize, Context applicationContext) {
        ZegoLiveRoom.setSDKContext(logPath, logFileSize, applicationContext);
    }

    public boolean initZegoSDK(long appID, byte[] appSign, boolean testEnv, final IZegoInitSDKCompletionCallback callback) {
        return getZegoLiveRoom().initSDK(appID, appSign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Only errorCode 0 counts as success. The flag is set asynchronously here, so a
                // loginRoom made before this callback runs returns false.
                initSDKSuccess = errorCode == 0;
                if (callback != null) {
                    callback.onInitSDK(errorCode);
                }
            }
        });
    }

    public boolean isInitSDKSuccess() {
        return initSDKSuccess;
    }

    /**
     * The user id serves as the user name too.
     */
    public void setUser(String userId) {
        ZegoLiveRoom.setUser(userId, userId);
    }

    public boolean loginRoom(String roomId, String userId, int role, IZegoLoginCompletionCallback callback) {
        // Returns false without calling the engine when init has not been confirmed.
        if (!initSDKSuccess) {
            return false;
        }
        // The user has to be set before login.
        setUser(userId);
        return getZegoLiveRoom().loginRoom(roomId, role, callback);
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        getZegoLiveRoom().setZegoRoomCallback(callback);
    }

    public void releaseZegoRoomCallback() {
        getZegoLiveRoom().setZegoRoomCallback(null);
    }

    public boolean loginOutRoom() {
        return getZegoLiveRoom().logoutRoom();
    }

    public boolean unInitZegoSDK() {
        // Cleared first, so loginRoom refuses even if unInitSDK reports failure.
        initSDKSuccess = false;
        return getZegoLiveRoom().unInitSDK();
    }

    public void release() {
        zegoLiveRoom = null;
        initSDKSuccess = false;
    }
}
