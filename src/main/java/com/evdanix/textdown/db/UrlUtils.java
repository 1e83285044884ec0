package com.evdanix.textdown.db;

public class UrlUtils {

    public static String extractHost(String urlPath) {
        //protocol
        String protocol = "";
        int index = urlPath.indexOf("://");
        if (index != -1) {
            protocol = urlPath.substring(0, index + 3);
            urlPath = urlPath.substring(index + 3);
        }

        //host
        String host = "";
        index = urlPath.indexOf("/");
        if (index != -1) {
            // The slash after the host is kept; with no slash the whole remainder is used, so
            // "a.com" stays "a.com".
            host = urlPath.substring(0, index + 1);
        } else {
            host = urlPath;
        }

        return protocol + host;
    }
}
