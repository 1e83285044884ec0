package com.evdanix.video.bean;

/**
 * One playable address of a lecture's video: its url, its definition (higher is sharper) and the
 * play count the back end reports for it.
 */
public class VideoUrlBean implements Comparable<VideoUrlBean> {
    private String videoUrl;
    private int videoDefinition;
    private String videoPlay;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(String videoPlay) {
        this.videoPlay = videoPlay;
    }

    /** Lower definitions first: the players start a mobile connection on the first after sorting. */
    @Override
    public int compareTo(VideoUrlBean other) {
        return Integer.compare(videoDefinition, other.videoDefinition);
    }
}
