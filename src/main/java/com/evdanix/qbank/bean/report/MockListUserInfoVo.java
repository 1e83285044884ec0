/*
 * A mutable ranking row with a getter and a setter per field and no logic.
 */
package com.evdanix.qbank.bean.report;

/**
 * One row of a mock exam's ranking: rank, user, score (c), time used (d) and user id (e).
 */
public class MockListUserInfoVo {
    /**
     * Stored as sent; nothing here orders rows by rank or checks it against the score and time.
     */
    private int rank;
    private String username;
    private String picUrl;
    private int vip;
    /**
     * A double, so a score like 87.5 keeps its half point; the time in d is a long.
     */
    private double c;
    private long d;
    private long e;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }

    public long getD() {
        return d;
    }

    public void setD(long d) {
        this.d = d;
    }

    public long getE() {
        return e;
    }

    public void setE(long e) {
        this.e = e;
    }
}
