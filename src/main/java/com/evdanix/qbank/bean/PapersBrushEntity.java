/*
 * Plain data holder for progress figures, with getters and setters only. Nothing relates the
 * fields to each other. accuracy is not computed from doTitleCount and titleCount, and
 * doTitleCount is not capped at titleCount.
 */
package com.evdanix.qbank.bean;

public class PapersBrushEntity {

    /**
     * Stored exactly as set. The class fixes no scale, so both 0.8 and 80 are accepted.
     */
    private float accuracy;
    private int doTitleCount;
    private int id;
    private String lastDoStatus;
    private String lastDoUserPaperId;
    private int titleCount;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(String lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }
}
