package com.evdanix.qbank.bean.home;

/**
 * The user's totals in the current subject: questions done and the accuracy.
 */
public class HomeUserInfoEntity {
    private int doTitleCount;
    private double accuracy;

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
