package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApiUrls;

import java.net.URLEncoder;

public class UrlUtils {
    /**
     * Any URL containing "http" or "Http" anywhere is kept as is. Others get the host prefixed
     * with exactly one "/" between them.
     */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result;

        if (url.contains("http") || url.contains("Http")) {
            result = url;
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(ApiUrls.getTuHost());
            if (!url.startsWith("/")) {
                buffer.append("/");
            }
            buffer.append(url);
            result = buffer.toString();
        }
        // The whole URL is form-encoded and then ":" and "/" restored, so "/a b?x=1" becomes
        // "/a%20b%3Fx%3D1".
        result = urlEncode(result);
        return result;
    }

    /**
     * Returns an empty string if encoding fails.
     */
    private static String urlEncode(String str) {
        try {
            String result = URLEncoder.encode(str, "utf-8");
            result = result.replaceAll("\\+", "%20");
            return result.replaceAll("%3A", ":").replaceAll("%2F", "/");
        } catch (Exception e) {
            return "";
        }
    }
}
