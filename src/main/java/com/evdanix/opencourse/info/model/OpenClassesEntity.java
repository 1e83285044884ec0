/*
 * A holder for one open class that is almost entirely read-only. Every field has a getter, but
 * only state and subscribeNum also have setters, so those two are the only values that can change
 * after the object is filled.
 */
package com.evdanix.opencourse.info.model;

/**
 * One open class as the detail page reads it from the "open_course" extra: the list screen puts
 * its PubicClassBean there as JSON, so the fields carry the same names.
 */
public class OpenClassesEntity {

    /**
     * Boxed Long, so it reads null when never filled, while the primitive fields below read 0.
     * Unboxing it without a check can throw.
     */
    private Long id;
    private String title;
    private String teacherName;
    private String authorityUserId;
    private String paperId;
    /** 0 not started, 1 live, 2 finished (replay). */
    private int states;
    /** 1 subscribed. */
    private int state;
    private int subscribeNum;
    private long startDate;
    private String startTime;
    private String endTime;
    private int operatorCompany;
    private String liveId;
    private String ccliveId;
    private String recordRoomId;
    private String ccPlaybackId;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getStates() {
        return states;
    }

    public int getState() {
        return state;
    }

    /**
     * Changing state leaves states untouched; subscription and the class's progress are kept in
     * separate fields.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    /**
     * This is a plain store. Nothing keeps subscribeNum in step with state, so a caller changing
     * one must change the other itself.
     */
    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }
}
