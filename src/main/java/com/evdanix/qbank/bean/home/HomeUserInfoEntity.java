package com.evdanix.qbank.bean.home;

/**
 * The user's totals in the current subject: questions done and the accuracy; on a refusal (code 550)
 * the window in which the subject may be used.
 */
public class HomeUserInfoEntity {
    private int doTitleCount;
    private double accuracy;
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
