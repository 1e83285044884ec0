/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
public class PrivateChatInfo {
    private String fromUserId, fromUserName, fromUserRole, msg;
    public String getFromUserId() { return fromUserId; } public String getFromUserName() { return fromUserName; } public String getFromUserRole() { return fromUserRole; } public String getMsg() { return msg; }
}
