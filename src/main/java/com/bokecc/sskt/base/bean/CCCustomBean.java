package com.bokecc.sskt.base.bean;

/**
 * A custom status a user sent to the room.
 */
public class CCCustomBean {
    private String userId;
    private int custom;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }
}
