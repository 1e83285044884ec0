/*
 * Serializable value object for one subject entry: a subject id, a display name, an ordering
 * number, a separate question-bank subject id and a check flag. The accessors are declared above
 * the fields and none of them validate input. With no serialVersionUID declared, adding or
 * removing fields changes the implicit serialization version.
 */
package com.evdanix.app.duiacommon.bean;

import java.io.Serializable;

/**
 * @implNote 科目V
 */
public class SubjectVo implements Serializable {

    public String getSubjectId() {
        return subjectId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public void setTikuSubjectId(String tikuSubjectId) {
        this.tikuSubjectId = tikuSubjectId;
    }
    private String subjectId;//课程id

    /**
     * A plain mutable flag that defaults to false; no other field depends on it, so callers set
     * and read it freely.
     */
    private boolean check;

    private String  subjectTypeName;//课程名称

    private int orderNo; //升序

    /**
     * Kept as a separate String from subjectId; the two ids are never compared or derived from
     * each other here.
     */
    private String tikuSubjectId;//题库科目id
}
