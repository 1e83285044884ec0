package com.evdanix.video.utils;

import java.net.URLEncoder;

public class StringUtils2 {

    /**
     * 判断给定字符串是否非空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空白串，返回false
     *
     * @param input
     * @return boolean
     */
    public static boolean isNotEmpty(String input) {
        return input != null && !"".equals(input.trim());
    }

    public static String urlEncode(String word) {
        String ret = "";
        try {
            // URLEncoder encodes spaces as '+', so they are changed to %20, and ':', '/', '?', '&',
            // '=' and existing escapes are restored: "a b/c?x=1" becomes "a%20b/c?x=1". Any
            // failure returns "".
            ret = URLEncoder.encode(word, "utf-8").replaceAll("\\+", "%20");
            ret = ret.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
        } catch (Exception e) {

        }
        return ret;
    }
}
