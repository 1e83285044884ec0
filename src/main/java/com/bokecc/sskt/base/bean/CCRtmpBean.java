/*
 * Holds one push result: a status code, a live id, a stream name, and lists of host addresses and
 * audio streams.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class CCRtmpBean {

    private int status;
    private String liveId;
    private String stream;
    private List<String> host;
    private List<String> audioStream;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public List<String> getHost() {
        return host;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getHost;
     * setAudioStream works the same way.
     */
    public void setHost(List<String> host) {
        this.host = host;
    }

    public List<String> getAudioStream() {
        return audioStream;
    }

    public void setAudioStream(List<String> audioStream) {
        this.audioStream = audioStream;
    }
}
