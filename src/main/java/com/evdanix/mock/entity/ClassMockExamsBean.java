/*
 * A serializable record of one class mock exam. It holds ids, paper and PPT references, exam and
 * report timestamps, the live-class date and time strings, live-room fields and one attached
 * record bean. It only stores data through plain getters and setters. getTeacherName,
 * getLiveRoomSignature and getPptUrl return an empty string in place of null, while each other
 * String getter can return null. Java serialization of an instance also requires the attached
 * ClassMockExamRecordBean to be serializable.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

public class ClassMockExamsBean implements Serializable{
    private int id;
    private int classId;
    private String name;
    private String pptUrl;//PPT 地址
    private int paperId;//试卷 id
    /**
     * These times are stored as long values, unlike classStartTime and classEndTime, which are
     * strings.
     */
    private long examStartTime;//线上考试开始时间
    private long examEndTime;//线上考试结束时间
    private long classDate;//直播日期
    /**
     * The live-class start and end are kept as strings, separate from classDate, which is a long.
     */
    private String classStartTime;//直播开始时间
    private String classEndTime;//直播结束时间
    private long reportTime;//成绩发布时间
    private int authorityUserId;
    /**
     * type, talkType and states are raw ints with no constants or checks here; values pass through
     * as received.
     */
    private int type;
    private int talkType;
    private int states;
    private String genseeId;
    private String ccRoomId;
    private String videoId;
    private String playPass;


    /**
     * Like every int field here, this defaults to 0 when never set.
     */
    private int openMockExamId;
    /**
     * The attached record is a single bean with no null fallback in its getter, so callers must
     * check for null.
     */
    private ClassMockExamRecordBean classMockExamRecordBean;

    public ClassMockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public void setClassMockExamRecordBean(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }

    private String teacherName;//老师姓名
    private String liveRoomSignature;

    public String getTeacherName() {
        // Null is mapped to an empty string so callers can use the value without a check; the
        // field itself still holds null.
        return teacherName == null ?"" :teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature == null ?"" :liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    /**
     * Unlike getTeacherName, this returns null when playPass was never set.
     */
    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Returns null when unset, whereas OpenMockExamBean.getName returns an empty string.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPptUrl() {
        // The same null-to-empty mapping as getTeacherName, so a missing PPT address reads as an
        // empty string.
        return pptUrl==null?"":pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }
}
