/* Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: only what the app calls. */
package com.zego.zegoliveroom;

public class ZegoAvConfig {
    private int videoEncodeWidth;
    private int videoEncodeHeight;
    private int videoFPS;
    private int videoBitrate;

    public void setVideoEncodeResolution(int width, int height) {
        videoEncodeWidth = width;
        videoEncodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }
}
