/*
 * Carries one entry record, keyed by id and a parent bbsId, as private fields with a getter and
 * setter for each. Its toString prints all twelve fields.
 */
package duia.living.sdk.core.model;

public class GbbsChildsEntity {

    /**
     * id : 1
     * bbsId : 3
     * name : 【2018视频直播班】本期公益班交流讨论十分钟规则
     * createTime : 1523156129
     * status : 1
     * delType : 0
     * classId :
     * quesNum : 0
     * bbsName :
     * isOpen : 1
     * openDate :
     * closeDate :
     */

    private int id;
    private int bbsId;
    /**
     * name, classId, bbsName, openDate and closeDate are typed Object, so any assigned value is
     * stored as is. The sample shows most of them empty, and callers must check for null and the
     * runtime type before casting.
     */
    private Object name;
    /**
     * createTime is a long. The sample value 1523156129 would also fit in an int, but the wider
     * type stores larger values without overflow.
     */
    private long createTime;
    private int status;
    private int delType;
    private Object classId;
    private int quesNum;
    private Object bbsName;
    private int isOpen;
    private Object openDate;
    private Object closeDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public Object getClassId() {
        return classId;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public Object getBbsName() {
        return bbsName;
    }

    public void setBbsName(Object bbsName) {
        this.bbsName = bbsName;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public Object getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Object openDate) {
        this.openDate = openDate;
    }

    public Object getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Object closeDate) {
        this.closeDate = closeDate;
    }

    @Override
    public String toString() {
        // Object-typed fields print through their own toString, or as null when unset, so the
        // shape of this output depends on what was stored in them.
        return "GbbsChildsEntity{" +
                "id=" + id +
                ", bbsId=" + bbsId +
                ", name=" + name +
                ", createTime=" + createTime +
                ", status=" + status +
                ", delType=" + delType +
                ", classId=" + classId +
                ", quesNum=" + quesNum +
                ", bbsName=" + bbsName +
                ", isOpen=" + isOpen +
                ", openDate=" + openDate +
                ", closeDate=" + closeDate +
                '}';
    }
}
