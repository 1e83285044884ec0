package com.evdanix.app.net.school.bean;

/**
 * The user centre's figures: study time today, the cash bonus and whether the user bought VIP.
 */
public class SchUserInfoHttpBean {
    private int studySum;
    private double award;
    private int purchaseVip;

    public int getStudySum() {
        return studySum;
    }

    public double getAward() {
        return award;
    }

    public int getPurchaseVip() {
        return purchaseVip;
    }
}
