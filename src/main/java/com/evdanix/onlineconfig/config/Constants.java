/*
 * Tuning values for the config code; minIntervalMillis is the 10-second gap fetchConfig keeps
 * between fetches.
 */
package com.evdanix.onlineconfig.config;

public class Constants {
    public static int retryCount = 3;
    public static long minIntervalMillis = 10 * 1000;
}
