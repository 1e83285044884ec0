/*
 * A serializable record of one open mock exam, read by the share dialogs. It holds the name and
 * cover, several ids, appointment data, exam and report timestamps, live-class date and time
 * strings, live-room fields and a list of exam records. It only stores data. Every String getter
 * except getClassStartTime and getClassEndTime substitutes an empty string for null, and the
 * record-list getter substitutes an empty list. That is why ShareDialog can set getName() on a
 * view without a check.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenMockExamBean implements Serializable {
    private String name;
    private String coverUrl;
    private int mockExamId;
    private int paperId;//试卷 id
    private int openMockExamId;
    /**
     * isAppointment and appointmentNum are ints kept as received; no values are checked here.
     */
    private int isAppointment;
    private int appointmentNum;//预约人数
    /**
     * ShareDialog formats examStartTime and reportTime as milliseconds, each as MM/dd and HH:mm.
     */
    private long examStartTime;//线上考试开始时间
    private long examEndTime;//线上考试结束时间
    /**
     * classDate is a long that ShareDialog formats as MM/dd, while the class start and end times
     * below are strings shown verbatim.
     */
    private long classDate;//直播日期
    private String classStartTime;//直播开始时间
    private String classEndTime;//直播结束时间
    private long reportTime;//成绩发布时间
    private int authorityUserId;
    private int type;
    private int classId;//直播课id
    private int id;
    private String genseeId;
    private String ccRoomId;
    private String videoId;
    private String playPass;
    private String pptUrl;//PPT 地址
    private String teacherName;//老师姓名
    private String liveRoomSignature;
    private int states;
    private int talkType;
    /**
     * Package-private, unlike the other fields, so code in this package can read it directly and
     * get null instead of the getter's empty list.
     */
    List<ClassMockExamRecordBean> classMockExamRecord;

    public String getCoverUrl() {
        // Returns an empty string for a null cover so callers can skip the check; the field keeps
        // null.
        return coverUrl==null?"":coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        // ShareDialog sets this text on the card directly and relies on the empty-string fallback.
        return name==null ?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMockExamId() {
        return mockExamId;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    /**
     * ShareDialog puts this id into the getMock link, sends it to the share callback and records
     * the share under it.
     */
    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getClassEndTime() {
        // Returns null when unset; ShareDialog passes this value straight to setText.
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public  long getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime( long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGenseeId() {
        // From here on, each String getter maps null to an empty string.
        return genseeId==null?"" :genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getCcRoomId() {
        return ccRoomId==null?"" :ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getVideoId() {
        return videoId==null?"" :videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayPass() {
        return playPass==null?"" :playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getPptUrl() {
        return pptUrl==null?"" :pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getTeacherName() {
        return teacherName==null?"" :teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature==null?"" :liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        // A new empty ArrayList is returned for null and is not stored, so items added to it are
        // lost; set a list first to keep additions.
        return classMockExamRecord == null ? new ArrayList<>() : classMockExamRecord;
    }

    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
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
}
