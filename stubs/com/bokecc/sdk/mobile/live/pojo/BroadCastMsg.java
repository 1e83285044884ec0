/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
public class BroadCastMsg { private final String content; private final int time; public BroadCastMsg(String content, int time) { this.content = content; this.time = time; } public String getContent() { return content; } public int getTime() { return time; } }
