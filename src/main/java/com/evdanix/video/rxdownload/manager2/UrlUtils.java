/*
 * Trims a URL down to its scheme and host.
 */
package com.evdanix.video.rxdownload.manager2;

public class UrlUtils {

    public static String extractBaseUrl(String fullUrl) {
        String prefix = "";
        int protocolIndex = fullUrl.indexOf("://");
        if (protocolIndex != -1) {
            prefix = fullUrl.substring(0, protocolIndex + 3);
            fullUrl = fullUrl.substring(protocolIndex + 3);
        }
        int domainIndex = fullUrl.indexOf("/");
        if (domainIndex != -1) {
            fullUrl = fullUrl.substring(0, domainIndex + 1);
        }
        return prefix + fullUrl;
    }

}
