/* Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: only what the app calls. */
package com.zego.zegoliveroom;

public class ZegoAvConfig {
    public void setVideoEncodeResolution(int width, int height) {
    }

    public void setVideoCaptureResolution(int width, int height) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setVideoBitrate(int bitrate) {
    }
}
