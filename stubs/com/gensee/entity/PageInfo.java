/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.entity;
public class PageInfo {
    private final String title; private final int timeStamp;
    public PageInfo(String title, int timeStamp) { this.title = title; this.timeStamp = timeStamp; }
    public String getTitle() { return title; } public int getTimeStamp() { return timeStamp; }
}
