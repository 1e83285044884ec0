/*
 * Holds one open mock exam list entry as a serializable data object with text fields, numeric time
 * and id fields, and one nested exam record. Every string getter returns an empty string in place
 * of null, so callers can use the text without null checks. The numeric getters return 0 for any
 * field never set. Only the authority user id and paper id setters return the bean itself, so
 * those two calls can be chained; the other setters return nothing.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

public class OpenMockExamListBean implements Serializable {
    /**
     * The fields have package access, so code in this package can read them directly and skip the
     * getters that turn null into an empty string.
     */
    String name;
    String classStartTime;
    String classEndTime;
    String picUrl;
    long classDate;
    long examStartTime;
    long examEndTime;
    int mockExamId;
    int openMockExamId;
    int states;
    String smallImg;
    String teacherName;
    long reportTime;
    int authorityUserId;
    int paperId;
    /**
     * This field is not guarded against null. Java serialization also writes it, so a non-null
     * record can be serialized only if its type is Serializable as well.
     */
    ClassMockExamRecordBean classMockExamRecord;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassStartTime() {
        return classStartTime == null ? "" : classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime == null ? "" : classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The long and int getters return their stored values unchanged.
     */
    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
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

    public int getMockExamId() {
        return mockExamId;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getSmallImg() {
        return smallImg == null ? "" : smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public ClassMockExamRecordBean getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public void setClassMockExamRecord(ClassMockExamRecordBean classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    /**
     * This setter returns this so it can be chained, for example
     * bean.setAuthorityUserId(5).setPaperId(9).
     */
    public OpenMockExamListBean setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
        return this;
    }

    public int getPaperId() {
        return paperId;
    }

    public OpenMockExamListBean setPaperId(int paperId) {
        this.paperId = paperId;
        return this;
    }
}
