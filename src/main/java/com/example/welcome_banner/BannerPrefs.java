/*
 * Stores and reads welcome-banner settings in one private SharedPreferences file named by
 * prefsName. Each accessor opens the file on first use with the Context it is given and reuses the
 * cached handle afterwards, so the Context passed in later calls is ignored. The public key
 * constants name entries that other code reads, for example skuIdKey, which WelcomeBannerFragment
 * reads as an int.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;

public class BannerPrefs {
    private static SharedPreferences prefs ;

    public static String apiEnvKey = "apiEvn";
    public static String skuIdKey = "skuId";
    public static String appTypeKey = "appType";
    public static String isSkuVipKey = "isSkuVip";
    private static String prefsName = "welcomeBannerShareName";

    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is dropped.
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }
}
