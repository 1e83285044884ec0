/*
 * Models one live public class: room and live ids, title, teacher, start timestamp and time
 * strings, playback ids, subscriber count and appointment flag. As a BaseCourseBean it reports
 * COURSE_TYPE_OPEN_GROUP when the public isGroup flag is set and COURSE_TYPE_OPEN otherwise. It
 * carries two status integers, state and states, and the CLASS_STATE constants and getSortIndex
 * work on states only. The class is its own Comparator and orders by start timestamp, then by end
 * time. getSortIndex is a separate rank that puts live classes before upcoming ones and both
 * before finished ones.
 */
package com.evdanix.app.duiacommon.bean;

import java.io.Serializable;
import java.util.Comparator;

public class PubicClassBean extends BaseCourseBean implements Serializable, Comparator<PubicClassBean> {
    /**
     * 直播状态：未开始
     */
    public final static int CLASS_STATE_NOT_STARTED = 0;
    /**
     * 直播状态：直播中
     */
    public final static int CLASS_STATE_IN_CLASS = 1;
    /**
     * 直播状态：已结束
     */
    public final static int CLASS_STATE_FINISHED = 2;
    /**
     * 是否是当天公开课 累的属性 相当于今天的直播
     */
    private boolean istoday = false;
    /**
     * Kept apart from states below: getSortIndex reads states, and nothing in this class reads
     * this field.
     */
    private int state;
    /**
     * 直播间id
     */
    private int id;
    /**
     * 讲堂标题
     */
    private String title;
    private String teacherOriImg;
    /**
     * 讲师
     */
    private String teacherName;
    /**
     * 讲师ID
     */
    private String teacherId;
    /**
     * 直播状态
     */
    private int states;
    /**
     * 开始时间戳
     */
    private long startDate;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 直播ID
     */
    private String liveId;
    /**
     * 预约状态
     */
    private boolean isAppointment;
    /**
     * 直播间id CC直播放特有属性
     */
    private String ccliveId;
    /**
     * 回放间id
     */
    private String recordRoomId;
    /**
     * 直播封面图url
     */
    private String livePicUrl;
    /**
     * 预约人数
     */
    private int subscribeNum;
    /**
     * 1,保利威直播 2.cc直播
     */
    private int operatorCompany;
    private String ccPlaybackId;
    public int fromItem;
    /**
     * Public field set directly by callers; true switches getMyCourseType to
     * COURSE_TYPE_OPEN_GROUP (103).
     */
    public boolean isGroup = false;//是否显示为群组item 添加群的时候使用
    private String authorityUserId;
    /**
     * Typed Object, so the stored value comes back uncast, and readers must check its runtime
     * type.
     */
    private Object hasQuizz;
    private String paperId;

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }

    public boolean isIstoday() {
        return istoday;
    }

    public void setIstoday(boolean istoday) {
        this.istoday = istoday;
    }


    /**
     * Leaves every field at its default: states is 0 (CLASS_STATE_NOT_STARTED), istoday and
     * isGroup are false, and the references are null.
     */
    public PubicClassBean() {
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    /**
     * Ascending by startDate; only a tie falls through to the end times, compared as numbers. On
     * that path both endTime values must be non-null and be all digits once the colons are
     * removed, or replace or Integer.valueOf throws.
     */
    @Override
    public int compare(PubicClassBean o1, PubicClassBean o2) {
        long start1 = o1.getStartDate();
        long start2 = o2.getStartDate();
        // Comparing the longs with < and > avoids casting a long difference to int, which could
        // flip the sign.
        if (start1 < start2) {
            return -1;
        } else if (start1 > start2) {
            return 1;
        } else {
            // Removing the colon turns the time into a number that keeps clock order when minutes
            // have two digits: "09:05" becomes 905 and "12:00" becomes 1200, so 09:05 sorts first.
            int endTime1 = Integer.valueOf(o1.getEndTime().replace(":", ""));
            int endTime2 = Integer.valueOf(o2.getEndTime().replace(":", ""));
            if (endTime1 < endTime2) {
                return -1;
            } else if (endTime1 > endTime2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * The live status compared against the CLASS_STATE constants; it is separate from getState.
     */
    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public String getLivePicUrl() {
        return livePicUrl;
    }

    public void setLivePicUrl(String livePicUrl) {
        this.livePicUrl = livePicUrl;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public Object getHasQuizz() {
        return hasQuizz;
    }

    public void setHasQuizz(Object hasQuizz) {
        this.hasQuizz = hasQuizz;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }


    /**
     * Returns the separate state field, not the states value that getSortIndex uses.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isAppointment() {
        return isAppointment;
    }

    public void setAppointment(boolean appointment) {
        isAppointment = appointment;
    }

    @Override
    public int getMyCourseType() {
        // A group flag overrides the open course type, so the same bean can report 103 or 100
        // depending on isGroup.
        if (isGroup) {
            return COURSE_TYPE_OPEN_GROUP;
        }
        return COURSE_TYPE_OPEN;
    }

    /**
     * 获取排序位置
     */
    public int getSortIndex() {
        // Maps states to a rank for ascending sorts: 1 (in class) gives 0, 0 (not started) gives
        // 1, and every other value, including 2 and any unknown code, gives 2. For example, states
        // 0, 1 and 2 rank 1, 0 and 2, so a live class comes first.
        if (getStates() == PubicClassBean.CLASS_STATE_IN_CLASS) {//正在直播
            return 0;
        } else if (getStates() == PubicClassBean.CLASS_STATE_NOT_STARTED) {//未开始
            return 1;
        } else {//已结束
            return 2;
        }
    }
}
