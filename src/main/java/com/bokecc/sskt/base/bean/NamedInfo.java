/*
 * Carries the details of one roll call: its duration, the publisher's id and the roll call's own
 * id. The no-argument constructor leaves the strings null and duration 0 for later setters.
 */
package com.bokecc.sskt.base.bean;

/**
 * 点名信息
 */

public class NamedInfo {

    private int duration;
    private String publisherId;
    /**
     * 本次点名的id
     */
    private String rollcallId;

    public NamedInfo() {
    }

    /**
     * Stores the three values exactly as given, without validation.
     */
    public NamedInfo(int duration, String publisherId, String rollcallId) {
        this.duration = duration;
        this.publisherId = publisherId;
        this.rollcallId = rollcallId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }
}
