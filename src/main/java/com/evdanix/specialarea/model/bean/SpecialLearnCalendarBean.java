/*
 * Serializable per-day record holding a day string, an Attributes flag and the day's sign-in, ti,
 * video and live counts plus a learn-time string; it has no logic. The accessors for tiTotal,
 * videoTotal and liveTotal are named with "Day" (getTiDayTotal and so on), so code that goes
 * through the accessors sees those names rather than the field names.
 */
package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

public class SpecialLearnCalendarBean implements Serializable {
    /**
     * day and Attributes have package access, so classes in this package can read or write them
     * without the accessors.
     */
    String day;
    int Attributes = 0;
    private int signInDiligence;
    private int tiTotal;
    private int videoTotal;
    private int liveTotal;
    private String learnTime;

    public int getSignInDiligence() {
        return signInDiligence;
    }

    public void setSignInDiligence(int signInDiligence) {
        this.signInDiligence = signInDiligence;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getAttributes() {
        return Attributes;
    }

    /**
     * The field name is capitalized, so it differs from the parameter and needs no "this."
     * qualifier.
     */
    public void setAttributes(int attributes) {
        Attributes = attributes;
    }

    public int getTiDayTotal() {
        return tiTotal;
    }

    public void setTiDayTotal(int tiTotal) {
        this.tiTotal = tiTotal;
    }

    public int getVideoDayTotal() {
        return videoTotal;
    }

    public void setVideoDayTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }

    public int getLiveDayTotal() {
        return liveTotal;
    }

    public void setLiveDayTotal(int liveTotal) {
        this.liveTotal = liveTotal;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
