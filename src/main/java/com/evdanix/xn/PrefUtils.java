/*
 * Typed access to two private SharedPreferences files, "config" and "xnsetting". Each handle is
 * cached in a static field on first use. Every method opens its file lazily from the context it is
 * given, so the handle from the first call is reused and later context arguments go unused.
 * Setters use commit, which writes synchronously on the calling thread and whose result is
 * discarded.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static String configName = "config";
    private static String settingName = "xnsetting";
    /**
     * configPrefs serves only the config methods and settingPrefs serves all setting methods. Both
     * stay null until the first call that needs them.
     */
    private static SharedPreferences configPrefs, settingPrefs;

    public static void setConfigString(Context context, String key, String value) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences(configName,
                    Context.MODE_PRIVATE);
        }
        configPrefs.edit().putString(key, value).commit();
    }

    public static String getConfigString(Context context, String key, String defValue) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences(configName,
                    Context.MODE_PRIVATE);
        }
        // defValue is returned when the key is absent. Reading a key stored under another type
        // throws ClassCastException.
        return configPrefs.getString(key, defValue);
    }

    public static void setSettingBoolean(Context context, String key, boolean value) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
        }
        settingPrefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
        }
        // The same type rule applies: for example, "appType" is written with setSettingInt, so it
        // must be read with getSettingInt.
        return settingPrefs.getBoolean(key, defValue);
    }

    public static void setSettingString(Context context, String key, String value) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName,
                    Context.MODE_PRIVATE);
        }
        settingPrefs.edit().putString(key, value).commit();
    }

    public static String getSettingString(Context context, String key, String defValue) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName,
                    Context.MODE_PRIVATE);
        }
        return settingPrefs.getString(key, defValue);
    }

    public static void setSettingInt(Context context, String key, int value) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName,
                    Context.MODE_PRIVATE);
        }
        settingPrefs.edit().putInt(key, value).commit();
    }

    public static int getSettingInt(Context context, String key, int defValue) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences(settingName,
                    Context.MODE_PRIVATE);
        }
        return settingPrefs.getInt(key, defValue);
    }

}
