/*
 * Plain data holder for five string values, each exposed through a matching getter and setter. No
 * method checks or converts its input, so every field starts as null and holds whatever was last
 * set.
 */
package com.evdanix.xntongji;

public class SeeTime{

    private String otimeType;
    private String otimeTikuUid;//试卷ID
    private String otimeSubCode;//课程ID
    private String otimePaperType;//试卷类型
    private String otimeParentType;
    public String getOtimeSubCode() {
        return otimeSubCode;
    }

    public void setOtimeSubCode(String otimeSubCode) {
        this.otimeSubCode = otimeSubCode;
    }

    public String getOtimePaperType() {
        return otimePaperType;
    }

    public void setOtimePaperType(String otimePaperType) {
        this.otimePaperType = otimePaperType;
    }

    public String getOtimeParentType() {
        return otimeParentType;
    }

    public void setOtimeParentType(String otimeParentType) {
        this.otimeParentType = otimeParentType;
    }

    public String getOtimeType() {
        return otimeType;
    }

    public void setOtimeType(String otimeType) {
        this.otimeType = otimeType;
    }

    public String getOtimeTikuUid() {
        return otimeTikuUid;
    }

    public void setOtimeTikuUid(String otimeTikuUid) {
        this.otimeTikuUid = otimeTikuUid;
    }
}
