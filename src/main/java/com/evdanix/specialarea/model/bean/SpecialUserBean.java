/*
 * Serializable holder for one entry's rank, sign-in figures, weekly activity counts, diligence
 * values, payTime and onTop, with no logic beyond plain accessors. Most fields are primitives and
 * read as 0 or 0.0 when never set, but payTime is a boxed Long, so getPayTime returns null until
 * it is set. A caller that unboxes that result into a long would then throw a
 * NullPointerException.
 */
package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

public class SpecialUserBean implements Serializable {

    private int rank;
    private int signInTotal;
    /**
     * The two diligence values are doubles, so unlike the int counts beside them they can hold
     * fractional values.
     */
    private double diligenceValueWeek;
    private double diligenceValueTotal;
    private int tiWeekTotal;
    private int liveWeekTotal;
    private int videoWeekTotal;
    private int signInDay;
    /**
     * Boxed Long rather than long, so null can stand for "not set", which a primitive could not
     * express.
     */
    private Long payTime;
    private int onTop;

    public int getSignInTotal() {
        return signInTotal;
    }

    public void setSignInTotal(int signInTotal) {
        this.signInTotal = signInTotal;
    }

    public double getDiligenceValueTotal() {
        return diligenceValueTotal;
    }

    public void setDiligenceValueTotal(double diligenceValueTotal) {
        this.diligenceValueTotal = diligenceValueTotal;
    }

    public double getDiligenceValueWeek() {
        return diligenceValueWeek;
    }

    public void setDiligenceValueWeek(double diligenceValueWeek) {
        this.diligenceValueWeek = diligenceValueWeek;
    }

    public int getOnTop() {
        return onTop;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTiWeekTotal() {
        return tiWeekTotal;
    }

    public void setTiWeekTotal(int tiWeekTotal) {
        this.tiWeekTotal = tiWeekTotal;
    }

    public int getVideoWeekTotal() {
        return videoWeekTotal;
    }

    public void setVideoWeekTotal(int videoWeekTotal) {
        this.videoWeekTotal = videoWeekTotal;
    }

    public int getLiveWeekTotal() {
        return liveWeekTotal;
    }

    public void setLiveWeekTotal(int liveWeekTotal) {
        this.liveWeekTotal = liveWeekTotal;
    }
}
