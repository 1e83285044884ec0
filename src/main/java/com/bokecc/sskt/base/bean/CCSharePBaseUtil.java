/*
 * Wraps one private SharedPreferences file behind a process-wide singleton that stores and reads
 * int, long, String and boolean values. getInstance returns the object but does not open the file.
 * setCCSharePBaseUtil must first be called with a non-null Context; until then, every put and get
 * fails on the null sharedPreferences.
 */
package com.bokecc.sskt.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CCSharePBaseUtil {

    private SharedPreferences sharedPreferences;

    /**
     * A null context throws NullPointerException before anything changes; calling this again
     * replaces the handle with one to the same named file.
     */
    public void setCCSharePBaseUtil(Context context) {
        if (context == null)
            throw new NullPointerException();
        sharedPreferences = context.getSharedPreferences("com_bokecc_sskt_sp", Context.MODE_PRIVATE);
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, and JVM class initialization stops two threads from both building it.
     */
    private static class SingletonHolder {
        private static CCSharePBaseUtil instance = new CCSharePBaseUtil();
    }

    public static CCSharePBaseUtil getInstance() {
        return SingletonHolder.instance;
    }

    private CCSharePBaseUtil() {
    }

    /**
     * A null or empty key is dropped silently. apply updates memory at once and writes to disk in
     * the background, so no result is returned.
     */
    public void put(String key, int value) {
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void put(String key, long value) {
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Unlike put, a null or empty key throws NullPointerException here instead of returning the
     * default.
     */
    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException();
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException();
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException();
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException();
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
