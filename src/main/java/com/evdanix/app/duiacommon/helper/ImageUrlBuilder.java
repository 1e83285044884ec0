/*
 * Turns an image path into an absolute, percent-encoded URL. A path without an http scheme is
 * joined to a host chosen by the app key. The whole string is then UTF-8 encoded, and the
 * characters that give a URL its shape are put back.
 */
package com.evdanix.app.duiacommon.helper;

import android.text.TextUtils;

import com.evdanix.app.duiacommon.AppConfig;

import java.net.URLEncoder;

public class ImageUrlBuilder {

    public static String buildImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        if (!(imageUrl.contains("http") || imageUrl.contains("Http"))) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getImageBaseUrl());
            if (!imageUrl.startsWith("/")) {
                buffer.append("/");
            }
            buffer.append(imageUrl);
            imageUrl = buffer.toString();
        }
        return encodeUrl(imageUrl);
    }

    private static String encodeUrl(String url) {
        String urlAfterEncode = "";
        try {
            // URLEncoder writes spaces as "+", so they become %20. Colons, slashes, "?", "&", "="
            // and existing escapes are restored to keep the URL shape. Failure returns "".
            urlAfterEncode = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            // "%25" is restored last. An escape already in the input, such as "%3A", is encoded as
            // "%253A", which none of the earlier replacements match, and only becomes "%3A" again
            // at the end. Restoring "%25" first would let the later "%3A" step turn it into a
            // colon.
            urlAfterEncode = urlAfterEncode.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlAfterEncode;
    }

    private static String getImageBaseUrl() {
        String baseUrl;
        // The app key is compared case-insensitively, and a null key matches neither literal, so
        // it gets the default host.
        if ("test".equalsIgnoreCase(AppConfig.getInstance().getAppKey())) {
            baseUrl = "http://tu.test.example";
        } else if ("rdtest".equalsIgnoreCase(AppConfig.getInstance().getAppKey())) {
            baseUrl = "http://tu.rd.example";
        } else {
            baseUrl = "http://tu.example";
        }
        return baseUrl;
    }
}
