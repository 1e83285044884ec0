/*
 * Static settings: environment picks TrackClient's base address, appVersion tags each report's
 * source.
 */
package com.evdanix.g.track;

public class TrackConfig {
    // 环境，决定上报地址
    public static int environment = 3;
    //版本号
    public static String appVersion = "";
    public static int logLevel = 0;
}
