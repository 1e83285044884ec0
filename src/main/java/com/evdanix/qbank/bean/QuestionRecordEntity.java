/*
 * A mutable record of one paper attempt, with a getter and a setter for each field and no logic.
 * The paper is identified by a numeric id, while doUserPaperId is kept as text. The totals are
 * stored as two separate counts.
 */
package com.evdanix.qbank.bean;

/**
 * One answer record: the paper, its type, when and how far it was done (doStatus 100 finished), and its totals.
 */
public class QuestionRecordEntity {
    /**
     * Primitive long, so a record parsed without an id reads 0 rather than null.
     */
    private long id;
    private int type;
    private String paperName;
    private String paperTypeName;
    private String doTime;
    /**
     * Only 100 carries a stated meaning; other values are passed through untouched here.
     */
    private int doStatus;
    private String doUserPaperId;
    private int modelType;
    /**
     * Both counts are plain ints with no check between them, so nothing keeps errorNums at or
     * below totalNums.
     */
    private int totalNums;
    private int errorNums;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public String getDoTime() {
        return doTime;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public void setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public int getErrorNums() {
        return errorNums;
    }

    public void setErrorNums(int errorNums) {
        this.errorNums = errorNums;
    }
}
