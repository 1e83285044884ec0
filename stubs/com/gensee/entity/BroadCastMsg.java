/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.entity;
public class BroadCastMsg {
    private final String content; private final long time;
    public BroadCastMsg(String content, long time) { this.content = content; this.time = time; }
    public String getContent() { return content; } public long getTime() { return time; }
}
