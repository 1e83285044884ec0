package com.evdanix.qbank.bean.report;

/**
 * The user's own line in a mock exam's ranking (MockRankVo.h): rank, nickname, score, time used,
 * VIP flag and head picture.
 */
public class MyMockRankInfo {
    private int a;
    private String b;
    private double c;
    private long d;
    private int f;
    private String g;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public double getC() {
        return c;
    }

    public long getD() {
        return d;
    }

    public int getF() {
        return f;
    }

    public String getG() {
        return g;
    }
}
