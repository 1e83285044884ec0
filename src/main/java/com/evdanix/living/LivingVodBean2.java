/*
 * Bean carrying the parameters for live and replay playback. It inherits user and schedule fields
 * through UserScheduleInfo and ScheduleBase. LivingJumpHelper turns an instance into JSON for the
 * live module. Besides its plain public fields, it treats actionConfig as a bit set that
 * setAction, containAction and clearAction change.
 */
package com.evdanix.living;

import java.io.Serializable;

/**
 * 直播点播公用参数
 *
 */
public class LivingVodBean2 extends UserScheduleInfo implements Serializable {

    public String vodPlayUrl;///进直播or回放的地址
    public String vodPostChatID;
    public String vodccLiveId;///oldccliveid
    public String vodccRecordId;//ccRecordId
    public int skuID;
    public int virtualSkuID;
    public String title;
    public int actionConfig;
    public String skuName;
    public String liveId;
    public int id;
    public String startTime;
    public String endTime;
    public int classID;//内部班级id
    public long courseId;//友盟需要courseId
    public String className;
    public String filePath;//音频的文件路径
    public String play_pass;
    public int studentId;
    public String courseName;//课程名称
    public String chapterName;
    public int classScheduleId;
    public int classTypeId;
    public String classNo;
    /**
     * These initial values apply to each new instance until a caller overwrites them.
     */
    public int lastProgress = 0;//上次播放进度 进录播后进度恢复用
    public int lastVideoLength;//上次播放进度 进录播后进度恢复用
    public int lastMaxProgress;//上次播放最大进度 进录播后进度恢复用
    public String teacherId;//老师id
    public String paperId;//试卷id
    public String teacherName = "对啊网老师";//老师名字
    public String liveRoomSignature = "重塑职业未来";//直播间介绍签名
    public int courseKind;//课的种类
    public String liveRecordId = "";//直播的录课id
    public int talkType = 1;//聊天室配置
    public String accruteStartTime;//正确现在开始时间
    public String accruteendTime;//正确的结束时间


    @Override
    public String toString() {
        // Leaves out virtualSkuID, liveRecordId, talkType, both accrute times and every inherited
        // field except username. It also wraps the int courseKind in quotes.
        return "LivingVodBean{" +
                "vodPlayUrl='" + vodPlayUrl + '\'' +
                ", vodPostChatID='" + vodPostChatID + '\'' +
                ", vodccLiveId='" + vodccLiveId + '\'' +
                ", vodccRecordId='" + vodccRecordId + '\'' +
                ", username='" + username + '\'' +
                ", skuID=" + skuID +
                ", title='" + title + '\'' +
                ", actionConfig=" + actionConfig +
                ", skuName='" + skuName + '\'' +
                ", liveId='" + liveId + '\'' +
                ", id=" + id +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", classID=" + classID +
                ", courseId=" + courseId +
                ", className='" + className + '\'' +
                ", filePath='" + filePath + '\'' +
                ", play_pass='" + play_pass + '\'' +
                ", studentId=" + studentId +
                ", courseName='" + courseName + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", classScheduleId=" + classScheduleId +
                ", classTypeId=" + classTypeId +
                ", classNo='" + classNo + '\'' +
                ", lastProgress=" + lastProgress +
                ", lastVideoLength=" + lastVideoLength +
                ", lastMaxProgress=" + lastMaxProgress +
                ", teacherId='" + teacherId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", liveRoomSignature='" + liveRoomSignature + '\'' +
                ", courseKind='" + courseKind + '\'' +
                '}';
    }

    /**
     * ORs each value into actionConfig; for example, 0b0001 with setAction(0b0100, 0b0010) becomes
     * 0b0111. A null array returns at once, and an empty call changes nothing.
     */
    public void setAction(int... action) {
        if (action == null) return;
        for (int a : action) {
            actionConfig = actionConfig | a;
        }
    }

    /**
     * True when any bit of action is set. With actionConfig 0b0101, containAction(0b0110) is true
     * through bit 0b0100, and containAction(0) is always false.
     */
    public boolean containAction(int action) {
        return (action & actionConfig) != 0;
    }

    /**
     * Clears the given bits and returns the new value; for example, 0b0111 with
     * clearAction(0b0010) becomes 0b0101.
     */
    public int clearAction(int action) {
        return actionConfig = actionConfig & ~action;
    }

    /**
     * Always returns 0, because 0 ANDed with anything is 0, and leaves actionConfig unchanged.
     */
    public int resetAction(int action) {
        return 0 & action;
    }
}
