/*
 * Describes a room's presence update: an action string, the room id, the online users and a user
 * count. userCount is stored separately, not computed from onLineUsers, so the two can disagree if
 * set independently.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 在线人数数据类
 */

public class RoomContext implements Serializable {
    private String action;
    private String roomId;
    private ArrayList<CCUser> onLineUsers;
    private int userCount;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public ArrayList<CCUser> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<CCUser> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
