/*
 * Holds one playable video source: its play URL string and an integer quality level, with plain
 * getters and setters.
 */
package com.evdanix.qbank.bean.answer;

public class VideoEntity {

    private String playurl;

    private int quality;

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
