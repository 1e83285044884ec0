/*
 * Turns a server image path into a full URL. Empty or null input gives "", an http or https
 * address only gets suffix appended, and any other path is joined to the image host picked by the
 * stored API environment.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.text.TextUtils;

/**
 * 图片地址：服务器给的相对路径拼上当前环境的图片域名，完整地址原样返回；suffix 接在末尾
 */
public class ImageUrlHelper {

    public static String getImageUrl(Context context, String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url + suffix;
        }
        String serverEnv = BannerPrefs.getString(context, BannerPrefs.apiEnvKey, "release");
        String host;
        if (serverEnv.equals("test")) {
            host = "http://tu.test.edu-platform.example/";
        } else if (serverEnv.equals("rdtest")) {
            host = "http://tu.rd.edu-platform.example/";
        } else {
            host = "http://tu.edu-platform.example/";
        }
        // Each host ends in "/", so one leading slash is cut: "/a.png" and "a.png" both give host
        // + "a.png" + suffix.
        return host + (url.startsWith("/") ? url.substring(1) : url) + suffix;
    }
}
