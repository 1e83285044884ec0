/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.replay.pojo;
public class ReplayBroadCastMsg { private String content; private int time; public String getContent() { return content; } public int getTime() { return time; } }
