/*
 * Groups a list of MockListUserInfoVo entries with an int, a MyMockRankInfo and a String. Each is
 * exposed through a plain getter and setter pair with no checks.
 */
package com.evdanix.qbank.bean.report;

import java.util.ArrayList;

public class MockRankVo {
    /**
     * Stored and returned by reference, so changes a caller makes to this list show up in this
     * object.
     */
    private ArrayList<MockListUserInfoVo> bs;
    private int d;
    private MyMockRankInfo h;
    private String m;

    public ArrayList<MockListUserInfoVo> getBs() {
        return bs;
    }

    public void setBs(ArrayList<MockListUserInfoVo> bs) {
        this.bs = bs;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public MyMockRankInfo getH() {
        return h;
    }

    public void setH(MyMockRankInfo h) {
        this.h = h;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
}
