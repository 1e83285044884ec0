package com.evdanix.app.net.school.bean;

/**
 * The bonus page's figures: the cash balance, coupons, the task count and whether cash-out and coupons are open.
 */
public class SchBonusHttpBean {
    private double balance;
    private int couponNum;
    private int finishedTaskNum;
    private int totalTaskNum;
    private int withdrawStatus;
    private int couponStatus;

    public double getBalance() {
        return balance;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getFinishedTaskNum() {
        return finishedTaskNum;
    }

    public int getTotalTaskNum() {
        return totalTaskNum;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public int getCouponStatus() {
        return couponStatus;
    }
}
