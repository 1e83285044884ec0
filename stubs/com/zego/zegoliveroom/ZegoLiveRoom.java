/* Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: only what the app calls. */
package com.zego.zegoliveroom;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A room with no media server: init and login answer at once (an empty room), publishing and
 * playing answer with state 0; the media settings change nothing.
 */
public class ZegoLiveRoom {
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private View previewView;
    private final Map<String, View> playViews = new HashMap<>();

    public static void setUser(String id, String name) {
    }

    public static void setSDKContext(String logPath, long logFileSize, android.content.Context applicationContext) {
    }

    /**
     * The callback runs inside this call, before true is returned, whereas the Zego SDK reports
     * the init result later through the callback, so code that sets state after initSDK returns
     * sees the callback first here.
     */
    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        if (callback != null) {
            callback.onInitSDK(0);
        }
        return true;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (callback != null) {
            callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        }
        return true;
    }

    public boolean logoutRoom() {
        return true;
    }

    /**
     * Stored but never called in this stub, so kick-outs, disconnects, stream updates and custom
     * commands never reach the app, unlike the Zego SDK, which reports them as the room changes.
     */
    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public boolean setPreviewView(View view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        return previewView != null;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag, String extraInfo) {
        if (publisherCallback != null) {
            publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
        }
        return true;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean startPlayingStream(String streamID, View view) {
        playViews.put(streamID, view);
        if (playerCallback != null) {
            playerCallback.onPlayStateUpdate(0, streamID);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playViews.remove(streamID) != null;
    }

    public boolean updatePlayView(String streamID, View view) {
        playViews.put(streamID, view);
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean activateAudioPlayStream(String streamID, boolean active) {
        return playViews.containsKey(streamID);
    }

    public boolean activateVideoPlayStream(String streamID, boolean active) {
        return playViews.containsKey(streamID);
    }

    public boolean setAppOrientation(int rotation) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
    }
}
