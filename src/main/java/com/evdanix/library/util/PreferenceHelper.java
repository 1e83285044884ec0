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
    /**
     * Used whenever a prefName argument is null or empty.
     */
    private static String defaultPrefsName = "duia_share_config";
    private static String commonPrefsName = "duia_share_common";
    private static String qbankPrefsName = "qbank-setting";
    /**
     * One SharedPreferences per file name, filled on first use. Names here are the resolved ones:
     * the default name, or the other file of the common/qbank pair.
     */
    private static Map<String, SharedPreferences> prefsCache = new HashMap<>();

    public static void setBoolean(Context context, String str, boolean z) {
        commitBoolean(context, null, str, z);
    }

    /**
     * Returns the partner file of the common/qbank pair, so that a key missing from one file is
     * read from the other. Any other name is opened unchanged. Callers pass only those two names.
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

    /**
     * A null or empty name maps to the default file, so callers may pass null to mean the default.
     */
    private static SharedPreferences getPreferences(Context context, String name) {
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

    public static void commitBoolean(Context context, String prefName, String str, boolean z) {
        // commit() writes synchronously on the calling thread. Its boolean result is dropped.
        getPreferences(context, prefName).edit().putBoolean(str, z).commit();
    }

    public static void applyBoolean(Context context, String str, boolean z) {
        applyBoolean(context, null, str, z);
    }

    public static void applyBoolean(Context context, String prefName, String str, boolean z) {
        // apply() updates memory at once and writes to disk later. Use it where blocking matters
        // more than a write result.
        getPreferences(context, prefName).edit().putBoolean(str, z).apply();
    }

    public static boolean getBoolean2(Context context, String str, boolean defValue) {
        return getBoolean3(context, null, str, defValue);
    }

    /**
     * A key stored in the requested file always wins. Only for the common/qbank names does a
     * missing key fall back to the partner file, and defValue applies if the key is absent there
     * too. A null prefName reads only the default file, with no fallback.
     */
    public static boolean getBoolean3(Context context, String prefName, String str, boolean defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        if (pref.contains(str)) {
            return pref.getBoolean(str, defValue);
        }
        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            return resolvePreferences(context, prefName).getBoolean(str, defValue);
        } else {
            return defValue;
        }
    }

    public static void commitString(Context context, String prefName, String str, String value) {
        getPreferences(context, prefName).edit().putString(str, value).commit();
    }

    public static String getString3(Context context, String str, String defValue) {
        return getString2(context, null, str, defValue);
    }

    /**
     * Same lookup order as getBoolean3: the requested file first, then the common/qbank partner,
     * then defValue.
     */
    public static String getString2(Context context, String prefName, String str, String defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        if (pref.contains(str)) {
            return pref.getString(str, defValue);
        }

        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            return resolvePreferences(context, prefName).getString(str, defValue);
        } else {
            return defValue;
        }
    }

    public static void setInt(Context context, String str, int i) {
        commitInt(context, null, str, i);
    }

    public static void commitInt(Context context, String prefName, String str, int value) {
        getPreferences(context, prefName).edit().putInt(str, value).commit();
    }

    public static int getInt2(Context context, String str, int defValue) {
        return getInt3(context, null, str, defValue);
    }

    /**
     * Same lookup order as getBoolean3: the requested file first, then the common/qbank partner,
     * then defValue.
     */
    public static int getInt3(Context context, String prefName, String str, int defValue) {
        SharedPreferences pref = getPreferences(context, prefName);
        if (pref.contains(str)) {
            return pref.getInt(str, defValue);
        }

        if (commonPrefsName.equals(prefName) || qbankPrefsName.equals(prefName)) {
            return resolvePreferences(context, prefName).getInt(str, defValue);
        } else {
            return defValue;
        }
    }

    // The names the live room, the forum and the welfare popup call these by.

    public static boolean getBoolean(Context context, String prefName, String str, boolean defValue) {
        return getBoolean3(context, prefName, str, defValue);
    }

    public static void putBoolean(Context context, String prefName, String str, boolean z) {
        commitBoolean(context, prefName, str, z);
    }

    public static int getInt(Context context, String prefName, String str, int defValue) {
        return getInt3(context, prefName, str, defValue);
    }

    public static int getInt(Context context, String str, int defValue) {
        return getInt2(context, str, defValue);
    }

    public static void putInt(Context context, String prefName, String str, int value) {
        commitInt(context, prefName, str, value);
    }

    public static void putInt(Context context, String str, int value) {
        setInt(context, str, value);
    }

    public static String getString(Context context, String str, String defValue) {
        return getString3(context, str, defValue);
    }
}
