package com.evdanix.xntongji;

/**
 * Which tracking host is used: 1 release, 2 rdtest, 3 test (HttpServer reads it).
 */
public class XnTongjiConstants {
    public static int versionCode = 3;
}
