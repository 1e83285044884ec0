/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.common;
public class GenseeConfig {
    public static boolean isDocDataPng = true;
    private static String appName;
    public static void setAppName(String name) { appName = name; }
    public static String getAppName() { return appName; }
}
