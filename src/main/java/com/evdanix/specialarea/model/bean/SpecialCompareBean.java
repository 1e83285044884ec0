/*
 * Holds eight integer counts in four category pairs (make-title, error-title, video and sign-in),
 * each with a "my" value and a matching "avg" value, and does no computation itself.
 * SpecialCompareBean2.setDataConversion reads every pair through these getters and rescales it
 * into doubles. Unset fields stay 0, which is the value that conversion handles separately.
 */
package com.evdanix.specialarea.model.bean;

public class SpecialCompareBean {

    /**
     * Each my* field is compared only with the avg* field of the same category, never across
     * categories.
     */
    private int myMakeTitleTotal;
    private int myErrorTitleTotal;
    private int myVideoTotal;
    private int mySignInTotal;
    /**
     * The avg* fields mirror the my* fields one for one, so a new category needs both a field here
     * and a branch in setDataConversion.
     */
    private int avgMakeTitleTotal;
    private int avgErrorTitleTotal;
    private int avgVideoTotal;
    private int avgSignInTotal;

    public int getMyMakeTitleTotal() {
        return myMakeTitleTotal;
    }

    public void setMyMakeTitleTotal(int myMakeTitleTotal) {
        this.myMakeTitleTotal = myMakeTitleTotal;
    }

    public int getMyErrorTitleTotal() {
        return myErrorTitleTotal;
    }

    public void setMyErrorTitleTotal(int myErrorTitleTotal) {
        this.myErrorTitleTotal = myErrorTitleTotal;
    }

    public int getMyVideoTotal() {
        return myVideoTotal;
    }

    public void setMyVideoTotal(int myVideoTotal) {
        this.myVideoTotal = myVideoTotal;
    }

    public int getMySignInTotal() {
        return mySignInTotal;
    }

    public void setMySignInTotal(int mySignInTotal) {
        this.mySignInTotal = mySignInTotal;
    }

    public int getAvgMakeTitleTotal() {
        return avgMakeTitleTotal;
    }

    public void setAvgMakeTitleTotal(int avgMakeTitleTotal) {
        this.avgMakeTitleTotal = avgMakeTitleTotal;
    }

    public int getAvgErrorTitleTotal() {
        return avgErrorTitleTotal;
    }

    public void setAvgErrorTitleTotal(int avgErrorTitleTotal) {
        this.avgErrorTitleTotal = avgErrorTitleTotal;
    }

    public int getAvgVideoTotal() {
        return avgVideoTotal;
    }

    public void setAvgVideoTotal(int avgVideoTotal) {
        this.avgVideoTotal = avgVideoTotal;
    }

    public int getAvgSignInTotal() {
        return avgSignInTotal;
    }

    public void setAvgSignInTotal(int avgSignInTotal) {
        this.avgSignInTotal = avgSignInTotal;
    }
}
