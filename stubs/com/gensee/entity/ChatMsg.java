/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.entity;
public class ChatMsg {
    private String content, richText, sender, id; private int chatMsgType; private long senderId, senderRole, timeStamp;
    public ChatMsg(String content, String richText, int chatMsgType, String id) { this.content = content; this.richText = richText; this.chatMsgType = chatMsgType; this.id = id; timeStamp = System.currentTimeMillis(); }
    public String getContent() { return content; } public String getRichText() { return richText; }
    public String getSender() { return sender; } public void setSender(String v) { sender = v; }
    public long getSenderId() { return senderId; } public String getSenderid() { return String.valueOf(senderId); } public void setSenderId(long v) { senderId = v; }
    public long getSenderRole() { return senderRole; } public void setSenderRole(long v) { senderRole = v; }
    public long getTimeStamp() { return timeStamp; }
}
