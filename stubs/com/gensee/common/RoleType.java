/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.common;
public class RoleType {
    public static final int ROLE_HOST = 1;
    public static boolean isHost(long role) { return (role & ROLE_HOST) != 0; }
}
