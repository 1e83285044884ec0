/*
 * Every engine call goes through ZGBaseHelper.sharedInstance().getZegoLiveRoom(), so it acts on
 * the current engine and creates one if none exists. avConfig is a single ZegoAvConfig kept across
 * calls and sent whole on each change, so the resolution, frame rate and bitrate set earlier are
 * sent again with every later change. The publish flags hold only what enableCamera and enableMic
 * last asked for.
 */
package com.bokecc.sskt.base.zego;

import com.zego.zegoliveroom.ZegoAvConfig;

import java.util.HashMap;

/**
 * The Zego engine's publish settings: camera, microphone, views and video encoding.
 * The NotUpdate forms change the engine without touching the publish flags kept here.
 */
public class ZGConfigHelper {
    private static ZGConfigHelper instance;
    /**
     * Keys are "video" and "audio". setPublishAV installs the given map itself, and getPublishAV
     * hands out the live map; after setPublishAV(null), enableCamera and enableMic throw
     * NullPointerException.
     */
    private HashMap<String, Boolean> publishAV = new HashMap<>();
    private final ZegoAvConfig avConfig = new ZegoAvConfig();

    public static synchronized ZGConfigHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGConfigHelper();
        }
        return instance;
    }

    public void setPublishAV(HashMap<String, Boolean> publishAV) {
        this.publishAV = publishAV;
    }

    public HashMap<String, Boolean> getPublishAV() {
        return publishAV;
    }

    public void enableCamera(boolean enable) {
        // After enableCamera(false) and then enableCameraNotUpdate(true), the camera is on while
        // the map still holds "video"=false.
        publishAV.put("video", enable);
        enableCameraNotUpdate(enable);
    }

    public void enableCameraNotUpdate(boolean enable) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableCamera(enable);
    }

    public void enableMic(boolean enable) {
        publishAV.put("audio", enable);
        enableMicNotUpdate(enable);
    }

    public void enableMicNotUpdate(boolean enable) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableMic(enable);
    }

    public void setFrontCam(boolean front) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setFrontCam(front);
    }

    public void setPreviewViewMode(int mode) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(mode);
    }

    public void setPlayViewMode(int mode, String streamId) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setViewMode(mode, streamId);
    }

    public void activateAudioPlayStream(String streamId, boolean active) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().activateAudioPlayStream(streamId, active);
    }

    public void activateVideoPlayStream(String streamId, boolean active) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().activateVideoPlayStream(streamId, active);
    }

    /**
     * Capture and encode get the same size, so ConstantApp index 1 gives 640x480 for both.
     */
    public void setPublishResolution(int width, int height) {
        avConfig.setVideoEncodeResolution(width, height);
        avConfig.setVideoCaptureResolution(width, height);
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setAVConfig(avConfig);
    }

    public void setPublishVideoFps(int fps) {
        avConfig.setVideoFPS(fps);
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setAVConfig(avConfig);
    }

    public void setVideoBitrate(int bitrate) {
        avConfig.setVideoBitrate(bitrate);
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setAVConfig(avConfig);
    }
}
