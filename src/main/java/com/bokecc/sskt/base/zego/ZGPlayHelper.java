/*
 * Stateless pass-through to the engine ZGBaseHelper currently holds, returning its booleans
 * unchanged. A stream id names one play session: startPlaying binds a view, updatePlayView moves
 * that stream to another view, and stopPlaying ends it. The player callback is set on the current
 * engine only.
 */
package com.bokecc.sskt.base.zego;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * Playing other users' streams on the Zego engine.
 */
public class ZGPlayHelper {
    private static ZGPlayHelper instance;

    public static synchronized ZGPlayHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGPlayHelper();
        }
        return instance;
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoLivePlayerCallback(callback);
    }

    public boolean startPlaying(String streamId, View view) {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPlayingStream(streamId, view);
    }

    public boolean updatePlayView(String streamId, View view) {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().updatePlayView(streamId, view);
    }

    public void stopPlaying(String streamId) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPlayingStream(streamId);
    }
}
