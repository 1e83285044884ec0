/*
 * Holds one ranking row with getters only, except isfooter, which has a setter. A footer row is a
 * bean with isfooter set to true and its other fields left null or 0.
 */
package com.evdanix.app.net.school.bean;

/**
 * A user's place in the study-time ranking; a footer row only closes the list.
 */
public class UserInfoRankBean {
    private String username;
    private String imgUrl;
    /**
     * learnTime and studyTimeHour are two separate texts, and neither is worked out from the
     * other.
     */
    private String learnTime;
    private String studyTimeHour;
    /**
     * order reads 0 when it is unset, for example on a footer row.
     */
    private int order;
    private int vipStatus;
    private boolean isfooter;

    public String getUsername() {
        return username;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getStudyTimeHour() {
        return studyTimeHour;
    }

    public int getOrder() {
        return order;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public boolean isIsfooter() {
        return isfooter;
    }

    public void setIsfooter(boolean isfooter) {
        this.isfooter = isfooter;
    }
}
