package com.evdanix.video.bean;

/**
 * A lecture that was reloaded after a play error today, with the line it was reloaded on.
 */
public class ReloadVideo {
    private int videoId;
    private int datates;

    public ReloadVideo() {
    }

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getDatates() {
        return this.datates;
    }

    public void setDatates(int datates) {
        this.datates = datates;
    }
}
