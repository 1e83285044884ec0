/*
 * Stores a room's id, name and description as plain strings, each null until set; it implements
 * Serializable so it can be written out whole.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * 房间信息
 */

public class Room implements Serializable {

    private String roomId;
    private String roomName;
    private String roomDesc;

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
