/*
 * Turns a relative path into an absolute URL on the ApiUrls host and percent-encodes the result;
 * empty input gives an empty string.
 */
package com.evdanix.tool_core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApiUrls;

public class UrlUtils {
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result;

        // Any occurrence of "http" or "Http" counts as absolute, so "x/http-info" is kept
        // unprefixed; otherwise "a/b" becomes host + "/a/b".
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
        // The URL is percent-encoded, keeping reserved characters and existing escapes, so
        // "/a b?x=1" becomes "/a%20b?x=1".
        result = Uri.encode(result, ":/?#[]@!$&'()*+,;=%");
        return result;
    }
}
