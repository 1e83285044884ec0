/*
 * A flat record of public fields with no logic, filled in by callers and passed around whole. It
 * is Serializable with no declared serialVersionUID, so its stream version is derived from the
 * class's shape. Adding, removing or retyping any field therefore makes earlier serialized copies
 * unreadable.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;

/** One watch-time report of a live class or replay, sent signed by LivingPollingInterceptor. */
public class LivingDurationEntity implements Serializable {
    public String serialNumber;
    public String scheduleSerialNum;
    public String lectureSerialNum;
    public String classSource;
    public String orderId;
    public String pointOfAI;
    public String version;
    public String channel;
    public String deviceId;
    public String roomId;
    public String videoId;
    /**
     * Numeric fields that are never set stay 0 and strings stay null, so a 0 cannot be told apart
     * from a value that was not set.
     */
    public int userId;
    public int liveType;
    public int appType;
    public int platform;
    public int step;
    public int videoType;
    public int playType;
    public int beginSign;
    public int skuCode;
    public int attendClassId;
    public int studentId;
    public long studentClassId;
    public long defaultClassId;
    public int isStandardClass;
    public int isAttend;
    public int courseOfAI;
    public int courseKind;
    public int workClass;
    public int isVip;
    public long videoProgress;
    public long videoTime;
    public long publicCourseId;
    public long mockExamId;
    public long currentScheduleId;
    public long currentChapterId;
    public long currentLectureId;
    public long standardScheduleId;
    public long standardChapterId;
    public long standardLectureId;
}
