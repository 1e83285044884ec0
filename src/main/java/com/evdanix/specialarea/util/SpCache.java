package com.evdanix.specialarea.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The special area's small key-value store (text values), kept in its own preferences file. */
public class SpCache {

    private static SpCache instance;
    private final SharedPreferences prefs;

    private SpCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("special_area_cache", Context.MODE_PRIVATE);
    }

    public static synchronized SpCache getInstance(Context context) {
        if (instance == null) {
            instance = new SpCache(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    /** The stored text, or defaultValue when nothing is stored under key. */
    public Object get(String key, Object defaultValue) {
        return prefs.contains(key) ? prefs.getString(key, "") : defaultValue;
    }
}
