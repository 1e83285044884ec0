/*
 * Turns image and file paths into full percent-encoded URLs, prefixing MockManager's image base
 * URL when the path is not already absolute.
 */
package com.evdanix.mock.utils;

import android.text.TextUtils;

import com.evdanix.mock.MockManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String buildFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Any occurrence of "http" or "Http", not only a prefix, makes the URL count as absolute.
        if (!url.contains("http") && !url.contains("Http")) {
            StringBuffer sb = new StringBuffer();
            sb.append(MockManager.getInstance().getImageBaseUrl());
            // Inserts one '/' when the path lacks a leading one; whether the base URL ends with a
            // slash is not checked.
            if (!url.startsWith("/")) {
                sb.append("/");
            }
            sb.append(url);
            return urlEncode(sb.toString());
        }
        return urlEncode(url);
    }

    /**
     * Percent-encodes the whole URL, then turns spaces into %20 and restores ':', '/', '?', '&',
     * '=' and existing escapes. For example, "a b/c?x=1" becomes "a%20b/c?x=1". A literal '+' is
     * already %2B. Returns "" if encoding throws.
     */
    private static String urlEncode(String url) {
        String result = "";
        try {
            result = URLEncoder.encode(url, "utf-8");
            result = result.replaceAll("\\+", "%20");
            result = result.replaceAll("%3A", ":");
            result = result.replaceAll("%2F", "/");
            result = result.replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
        } catch (Exception ex) {
        }
        return result;
    }


    public static String buildEncodedUrl(String url) {
        if (url == null) return "";
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String domain = MockManager.getInstance().getImageBaseUrl();
            if (url.startsWith("/")) url = url.substring(1, url.length());
            if (!domain.endsWith("/")) domain += "/";
            url = domain + url;
        }
        try {
            url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");

        } catch (UnsupportedEncodingException ignore) {
        }
        // Only ':' and '/' are restored, so '?', '&', '=' and '%' stay encoded, unlike in
        // urlEncode.
        return url.replaceAll("%3A", ":")
                .replaceAll("%2F", "/");
    }
}
