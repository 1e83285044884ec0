/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.routine;
public class UserInfo {
    private final long userId; private String name;
    public UserInfo(long userId, String name) { this.userId = userId; this.name = name; }
    public long getUserId() { return userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public String toString() { return "UserInfo{" + userId + "," + name + "}"; }
}
