/*
 * Picks the base URL for the banner host and for the web host from the environment name saved in
 * preferences, which defaults to release when nothing is stored.
 */
package com.example.welcome_banner;

import android.content.Context;

public class ServerUrls {

    public static String getBannerBaseUrl(Context context) {
        String url;
        String serverEnv = BannerPrefs.getString(context, BannerPrefs.apiEnvKey, "release");
        // Only the exact strings test and rdtest select the non-release hosts. Any other value,
        // including a misspelling or a different case, falls through to the release host.
        if (serverEnv.equals("test")) {
            url = "http://banner-api.test.example";
        } else if (serverEnv.equals("rdtest")) {
            url = "http://banner-api.rd.example";
        } else {
            url = "https://banner-api.example";
        }
        return url;
    }

    public static String getWebBaseUrl(Context context) {
        String url;
        String serverEnv = BannerPrefs.getString(context, BannerPrefs.apiEnvKey, "release");
        if (serverEnv.equals("test")) {
            url = "http://api.test.example/";
        } else if (serverEnv.equals("rdtest")) {
            url = "http://api.rd.example/";
        } else {
            url = "https://api.example/";
        }
        return url;
    }

}
