/*
 * Holds whether a live room is started, and its live id.
 */
package com.bokecc.sskt.base.util;

public class CCStartBean {
    private boolean start;//是否开启直播间；
    private String liveId;//直播ID

    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
