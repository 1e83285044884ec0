/*
 * Turns relative or absolute resource paths into encoded URLs against an environment-specific
 * host. buildUrl encodes inputs containing "http" or "Http" without otherwise changing them. It
 * prefixes any other input with getBaseUrl and a single slash, then passes the result to
 * encodeUrl.
 */
package com.evdanix.qbank.utils;

import android.text.TextUtils;

import com.evdanix.qbank.api.QbankSettings;

import java.net.URLEncoder;

public class UrlUtils {
    /**
     * 根据url 返回相关链接拼接
     */
    public static String buildUrl(String url) {
        // A null or empty input gives an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("http") || url.contains("Http")) {
            return encodeUrl(url);
        }
        String baseUrl = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl);
        // The separator is added only when missing, so "img/a.png" and "/img/a.png" both become
        // the base plus "/img/a.png".
        if (!url.startsWith("/")) {
            sb.append("/");
        }
        return encodeUrl(sb.append(url).toString());
    }

    /**
     * 对链接进行编码
     */
    private static String encodeUrl(String url) {
        // Encodes everything except letters, digits and ".-*_", then restores ':', '/', '?', '&',
        // '=', '#' and '%' and turns '+' into %20. Returns "" on failure.
        String AppId = "";
        try {
            String temp = URLEncoder.encode(url, "utf-8");
            temp = temp.replaceAll("%3A", ":").replaceAll("%2F", "/");
            temp = temp.replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=")
                    .replaceAll("%23", "#").replaceAll("%25", "%");
            // Example: "/a b.png" encodes to "%2Fa+b.png", is restored to "/a+b.png" and ends as
            // "/a%20b.png". A literal '+' in the input stays as %2B.
            AppId = temp.replaceAll("\\+", "%20");
        } catch (Exception e) {

        }
        return AppId;
    }
    public static String getBaseUrl() {
        // Any environment other than "test" or "rdtest" gets the release host.
        switch (QbankSettings.INSTANCE.getEnvironment()) {
            case "test":
                return "http://tu.test.edu-app.example";
            case "rdtest":
                return "http://tu.edu-app.example";
            case "release":
            default:
                return "http://tu.edu-app.example";
        }
    }
}
