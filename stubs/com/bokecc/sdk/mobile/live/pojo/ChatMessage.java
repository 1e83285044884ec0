/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
public class ChatMessage {
    private final String userId, userName, userRole, avatar, message, userCustomMark;
    public ChatMessage(String userId, String userName, String userRole, String avatar, String message, String userCustomMark) { this.userId = userId; this.userName = userName; this.userRole = userRole; this.avatar = avatar; this.message = message; this.userCustomMark = userCustomMark; }
    public String getUserId() { return userId; } public String getUserName() { return userName; } public String getUserRole() { return userRole; }
    public String getAvatar() { return avatar; } public String getMessage() { return message; } public String getUserCustomMark() { return userCustomMark; }
}
