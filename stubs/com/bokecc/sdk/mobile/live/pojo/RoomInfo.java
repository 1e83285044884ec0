/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
public class RoomInfo { private final String id; public RoomInfo(String id) { this.id = id; } public String getId() { return id; } }
