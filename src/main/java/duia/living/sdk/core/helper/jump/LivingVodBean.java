/*
 * Carries the parameters for opening a live class or its replay, and a bit set (actionConfig) of
 * flags that choose how the replay is sourced. Callers turn flags on with setAction, test them
 * with containAction and turn them off with clearAction; all three read or change the same
 * actionConfig int. toString gives a one-line dump for logging and hides play_pass.
 */
package duia.living.sdk.core.helper.jump;

import java.io.Serializable;

public class LivingVodBean extends LVDataBase implements Serializable {
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccLiveId;
    public String vodccRecordId;
    public int skuID;
    public String title;
    public String skuName;
    public String liveId;
    public int id;
    public String startTime;
    public String endTime;
    public int classID;
    public long courseId;
    public String className;
    public String filePath;
    public String play_pass;
    public int studentId;
    public String courseName;
    public String chapterName;
    public int classScheduleId;
    public int classTypeId;
    public String classNo;
    public int lastProgress;
    public int lastVideoLength;
    public int lastMaxProgress;
    public String accruteStartTime;
    public String accruteendTime;
    public String teacherId;
    public String paperId;
    public int virtualSkuID;
    /**
     * These defaults apply only to a bean built in Java; the jump helpers also put them back when
     * the field arrives empty.
     */
    public String teacherName = "星河老师";
    public String liveRoomSignature = "重塑职业未来";
    public String liveRecordId = "";
    public int talkType = 1;
    public int courseKind;
    /**
     * Bit set of action flags: each flag is one bit, so several can be on together, e.g. 32 | 128
     * = 160.
     */
    public int actionConfig;

    @Override
    public String toString() {
        // username is an inherited field. play_pass is printed as *** when set, or as null when
        // missing, so the secret never reaches the log.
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
                ", play_pass='" + (play_pass == null ? null : "***") + '\'' +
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
     * ORs each given flag into actionConfig and never clears a bit: from 0, setAction(32, 128)
     * leaves 160, and a later setAction(32) keeps it at 160.
     */
    public void setAction(int... action) {
        // A null varargs array is ignored; an empty call changes nothing.
        if (action == null) return;
        for (int a : action) {
            this.actionConfig |= a;
        }
    }

    /**
     * True when any bit of the mask is set, so containAction(32 | 256) on 160 is true because bit
     * 32 is on.
     */
    public boolean containAction(int action) {
        return (actionConfig & action) != 0;
    }

    /**
     * Clears the mask's bits and returns the new value: 160 with action 32 becomes 128.
     */
    public int clearAction(int action) {
        return this.actionConfig = this.actionConfig & ~action;
    }

    public int resetAction(int action) {
        return action & 0;
    }
}
