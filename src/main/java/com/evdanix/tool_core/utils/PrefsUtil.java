/*
 * Opens one private SharedPreferences file by name in the constructor. The readers pass their
 * default straight through, and each write builds its own editor and ends with apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file: typed reads with defaults and writes applied at once. */
public class PrefsUtil {

    private final SharedPreferences prefs;

    public PrefsUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0L.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * A missing key reads as null.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores the value under the type it has; other types are stored as their text. */
    public void put(String key, Object value) {
        // A null value reaches putString(key, null), which SharedPreferences treats as removing
        // the key.
        SharedPreferences.Editor editor = prefs.edit();
        // Double, Short and other types fall to the string branch; 2.5d is stored as "2.5", so a
        // later getInt or getLong on that key throws ClassCastException.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // The whole put is applied as one edit.
        editor.apply();
    }
}
