/*
 * Plain holder for the user id and name passed to OnUserRoomStatus on join and exit events. Both
 * fields start null.
 */
package com.bokecc.sskt.base.bean;

/**
 * A user who joined or left the room.
 */
public class CCUserRoomStatus {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
