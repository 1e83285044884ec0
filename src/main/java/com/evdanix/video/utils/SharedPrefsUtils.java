/*
 * Stores and reads booleans, strings, ints and longs in one private preferences file named
 * "config". Every method first creates the SharedPreferences instance if it is missing and caches
 * it in a static field, so any Context can be passed. Each save writes a single key, and each read
 * falls back to the caller's default when the key is absent.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * SharedPreferences工具类
 */
public class SharedPrefsUtils {
    /**
     * Created on the first call from whichever Context is passed, then reused for the rest of the
     * process.
     */
    private static SharedPreferences prefs;

    private static String prefsName = "config";

    public static void saveBoolean(Context context, String key, boolean value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its success flag is not returned to
        // the caller.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        // A key stored under a different type makes SharedPreferences throw ClassCastException
        // instead of returning defValue.
        return prefs.getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }
    public static void saveLong(Context context, String key, long value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

}
