/*
 * Mutable bean holding three sign-in ints (a state, a day count and a total), with toString
 * rendering all three as DakaInfoEntity{signInState=..., signInDay=..., signInDayTotal=...}.
 */
package com.evdanix.tool_core.entity;

/**
 * ClassName: DakaInfoEntity
 * Description: 打卡数据信息 entity
 */
public class DakaInfoEntity{
    /**
     * Any int is stored as given; nothing here checks the state's range or ties signInDay to
     * signInDayTotal.
     */
    private int signInState;
    private int signInDay;
    private int signInDayTotal;

    public int getSignInState() {
        return signInState;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public int getSignInDayTotal() {
        return signInDayTotal;
    }

    public void setSignInDayTotal(int signInDayTotal) {
        this.signInDayTotal = signInDayTotal;
    }

    @Override
    public String toString() {
        return "DakaInfoEntity{" +
                "signInState=" + signInState +
                ", signInDay=" + signInDay +
                ", signInDayTotal=" + signInDayTotal +
                '}';
    }
}
