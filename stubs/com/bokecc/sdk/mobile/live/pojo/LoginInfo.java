/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
public class LoginInfo {
    private String roomId, userId, viewerName, viewerToken, viewerCustomUa;
    public void setRoomId(String v) { roomId = v; } public String getRoomId() { return roomId; }
    public void setUserId(String v) { userId = v; } public String getUserId() { return userId; }
    public void setViewerName(String v) { viewerName = v; } public String getViewerName() { return viewerName; }
    public void setViewerToken(String v) { viewerToken = v; } public String getViewerToken() { return viewerToken; }
    public void setViewerCustomUa(String v) { viewerCustomUa = v; } public String getViewerCustomUa() { return viewerCustomUa; }
}
