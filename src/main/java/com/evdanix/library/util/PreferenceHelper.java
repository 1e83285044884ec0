/*
 * Reads and writes typed values in named SharedPreferences files, caching each file handle by name
 * in a static map. A null or empty file name means the default file. Writes go only to the named
 * file, with commit or apply. Reads that miss in the common or qbank file try the other file of
 * that pair, then return the default value. Reads from any other file go straight to the default
 * value.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences帮助类。
 *
 */
public class PreferenceHelper {
    private static String defaultPrefsName = "duia_share_config";
    private static String commonPrefsName = "duia_share_common";
    private static String qbankPrefsName = "qbank-setting";
    /**
     * Keyed by file name and never cleared, so each file is opened once per process.
     */
    private static Map<String, SharedPreferences> prefsCache = new HashMap<>();

    public static void setBoolean(Context context, String key, boolean value) {
        commitBoolean(context, null, key, value);
    }

    /**
     * Maps common to qbank and qbank to common; any other name is used as given, with no
     * empty-name default.
     */
    private static SharedPreferences resolvePreferences(Context context, String name) {
        if (commonPrefsName.equals(name)) {
            name = qbankPrefsName;
        } else if (qbankPrefsName.equals(name)) {
            name = commonPrefsName;
        }
        SharedPreferences pref;
        if (prefsCache.containsKey(name)) {
            pref = prefsCache.get(name);
        } else {
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, pref);
        }
        return pref;
    }

    private static SharedPreferences getPreferences(Context context, String name) {
        // Both null and "" resolve to duia_share_config.
        if (TextUtils.isEmpty(name)) {
            name = defaultPrefsName;
        }
        SharedPreferences pref;
        if (prefsCache.containsKey(name)) {
            pref = prefsCache.get(name);
        } else {
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, pref);
        }
        return pref;
    }

    public static void commitBoolean(Context context, String prefName, String key, boolean value) {
        // commit writes before returning and blocks the caller; applyBoolean uses apply, which
        // returns at once.
        getPreferences(context, prefName).edit().putBoolean(key, value).commit();
    }

    public static void applyBoolean(Context context, String key, boolean value) {
        applyBoolean(context, null, key, value);
    }

    public static void applyBoolean(Context context, String prefName, String key, boolean value) {
        getPreferences(context, prefName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, null, key, defValue);
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        // contains is checked first because a stored value equal to defValue looks the same as a
        // missing key.
        if (pref.contains(key)) {
            return pref.getBoolean(key, defValue);
        }
        // Example: key absent from duia_share_common but stored as true in qbank-setting returns
        // true; a null prefName never matches and returns defValue.
        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            return resolvePreferences(context, prefName).getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void commitString(Context context, String prefName, String key, String value) {
        getPreferences(context, prefName).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        // A null file name reads only the default file, with no fallback.
        return getString(context, null, key, defValue);
    }

    /**
     * Same lookup order as getBoolean: the requested file first, then the common/qbank partner,
     * then defValue.
     */
    public static String getString(Context context, String prefName, String key, String defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        if (pref.contains(key)) {
            return pref.getString(key, defValue);
        }

        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            return resolvePreferences(context, prefName).getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void setInt(Context context, String key, int value) {
        commitInt(context, null, key, value);
    }

    public static void commitInt(Context context, String prefName, String key, int value) {
        getPreferences(context, prefName).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, null, key, defValue);
    }

    /**
     * Same lookup order as getBoolean: the requested file first, then the common/qbank partner,
     * then defValue.
     */
    public static int getInt(Context context, String prefName, String key, int defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        if (pref.contains(key)) {
            return pref.getInt(key, defValue);
        }

        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            // Example: getInt(ctx, "qbank-setting", "k", 5) with k missing there but stored as 3
            // in duia_share_common returns 3.
            return resolvePreferences(context, prefName).getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    // The names the live room, the forum and the welfare popup call these by.

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        commitBoolean(context, prefName, key, value);
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        commitInt(context, prefName, key, value);
    }

    /**
     * Writes to the default file and commits synchronously, via setInt.
     */
    public static void putInt(Context context, String key, int value) {
        setInt(context, key, value);
    }
}
