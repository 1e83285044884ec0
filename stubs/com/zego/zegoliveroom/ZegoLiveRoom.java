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
 * playing answer with state 0, and the settings given are kept.
 */
public class ZegoLiveRoom {
    private static String userID;
    private static String userName;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private String roomID;
    private String publishingStreamID;
    private View previewView;
    private int previewViewMode;
    private boolean frontCam = true;
    private boolean cameraEnabled = true;
    private boolean micEnabled = true;
    private final Map<String, View> playViews = new HashMap<>();

    public static void setUser(String id, String name) {
        userID = id;
        userName = name;
    }

    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        if (callback != null) {
            callback.onInitSDK(0);
        }
        return true;
    }

    public boolean unInitSDK() {
        roomID = null;
        return true;
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        this.roomID = roomID;
        if (callback != null) {
            callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        }
        return true;
    }

    public boolean logoutRoom() {
        roomID = null;
        return true;
    }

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
        previewViewMode = mode;
        return true;
    }

    public boolean startPreview() {
        return previewView != null;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag, String extraInfo) {
        publishingStreamID = streamID;
        if (publisherCallback != null) {
            publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
        }
        return true;
    }

    public boolean stopPublishing() {
        publishingStreamID = null;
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
        frontCam = front;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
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
