/*
 * Holds the data for submitting one question: exam and submit type codes, the time used, the user
 * paper id and a title object of the nested type SubmitEntity.TitleEntity. The only constructor
 * takes that title, so no instance can be built without passing one, though null is accepted.
 */
package com.evdanix.qbank.bean.answer;

public class SingleSubmitEntity {
    /**
     * The four fields below are public, so they can be read or written directly as well as through
     * the accessors.
     */
    public int examType;
    public int type;
    public long useTime;
    public String userPaperId;

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    private SubmitEntity.TitleEntity title;
    public SingleSubmitEntity(SubmitEntity.TitleEntity title){
        this.title=title;
    }

    public SubmitEntity.TitleEntity getTitle() {
        return title;
    }

    public void setTitle(SubmitEntity.TitleEntity title) {
        this.title = title;
    }


}
