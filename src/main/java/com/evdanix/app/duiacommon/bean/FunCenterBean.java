/*
 * Gathers one user's feature status in one object: switches for forum, question bank, inspiration
 * library and special area, a MockConfig, the days until the exam and the sign-in days, purchase
 * records, a live course entrance and video purchase info. Every member is a plain accessor, and
 * no logic links them. The boolean switches and day counts start at false and 0, and every object
 * reference starts null, so any field that is never set keeps its default.
 */
package com.evdanix.app.duiacommon.bean;

import java.util.List;

public class FunCenterBean {
    private boolean hasForum = false; //是否开通论坛
    private boolean hasQbank = false; //是否开通题库
    private boolean hasInspiration = false; //是否开通灵感库
    private boolean openedSpecial = false; //是否开通专区
    /**
     * Null until set, so check it before reading its mock counts.
     */
    private MockConfig mockConfig = null;
    private int data2Exam = 0;//距离考试的天数
    private int signDays = 0;//签到天数
    /**
     * Null, not empty, until set.
     */
    private List<CommodityBuyRecordBean> records; //已购买的商品
    /**
     * Reuses the PubicClassBean live class type, so its status constants and getSortIndex apply to
     * this entrance as well.
     */
    private PubicClassBean liveCourseEntrance; //直播间直播信息
    private VideoCourses videoCourses;//视频购买信息
    public MockConfig getMockConfig() {
        return mockConfig;
    }

    public void setMockConfig(MockConfig mockConfig) {
        this.mockConfig = mockConfig;
    }

    public VideoCourses getVideoCourses() {
        return videoCourses;
    }

    public void setVideoCourses(VideoCourses videoCourses) {
        this.videoCourses = videoCourses;
    }

    public PubicClassBean getLiveCourseEntrance() {
        return liveCourseEntrance;
    }

    public void setLiveCourseEntrance(PubicClassBean liveCourseEntrance) {
        this.liveCourseEntrance = liveCourseEntrance;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getData2Exam() {
        return data2Exam;
    }

    public void setData2Exam(int data2Exam) {
        this.data2Exam = data2Exam;
    }

    public List<CommodityBuyRecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<CommodityBuyRecordBean> records) {
        this.records = records;
    }

    public boolean isHasForum() {
        return hasForum;
    }

    public void setHasForum(boolean hasForum) {
        this.hasForum = hasForum;
    }

    public boolean isHasQbank() {
        return hasQbank;
    }

    public void setHasQbank(boolean hasQbank) {
        this.hasQbank = hasQbank;
    }

    public boolean isHasInspiration() {
        return hasInspiration;
    }

    public void setHasInspiration(boolean hasInspiration) {
        this.hasInspiration = hasInspiration;
    }

    public boolean isOpenedSpecial() {
        return openedSpecial;
    }

    public void setOpenedSpecial(boolean openedSpecial) {
        this.openedSpecial = openedSpecial;
    }
}
