/*
 * Reads and writes boolean and string values in one private preferences file. The file is opened
 * lazily on the first call to any method, and that handle is reused afterwards.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {

    private static SharedPreferences prefs;
    private static String PREF_NAME = "config";

    public static void putBoolean3(Context context, String key, boolean value) {
        if (prefs == null) {
            // The context of the first call sets the handle, and later contexts are not used to
            // open it.
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and blocks the calling thread until the file is written. Its
        // success result is discarded.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static void putString2(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

}
