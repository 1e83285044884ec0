/*
 * Stores the day/night skin choice as an int under "skin_type" in the "qbank-setting"
 * SharedPreferences file. It applies that choice app-wide through AppCompatDelegate's default
 * night mode, where 0 means night mode off and any other applied value means on. getInstance hands
 * out one lazily created instance, checked twice around a class lock.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.SPUtils;

/**
 * 夜间模式工具类
 */

public class SkinManager {
    private static SkinManager instance;
    private static Context appContext;

    public SkinManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Re-applies the saved value, which also rewrites an out-of-range saved value as 0.
     */
    public void applyCurrentSkin() {
        setSkinType(getSkinType());
    }

    public int getSkinType() {
        return SPUtils.getInstance("qbank-setting").getInt("skin_type", 0);
    }

    private void persistSkinType(int skinType) {
        SPUtils.getInstance("qbank-setting").put("skin_type", skinType);
    }

    private String[] skinNames = new String[]{"日间", "夜间"};

    public void setSkinType(int skinType) {
        int value = skinType;
        // Values at or above skinNames.length (2) fall back to 0, so setSkinType(5) saves 0 and
        // turns night mode off; negative values are saved unchanged and take the night branch.
        if (value >= skinNames.length) {
            value = 0;
        }
        persistSkinType(value);
        if (value == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void toggleSkin() {
        if (getSkinType() == 0) {
            setSkinType(1);
        } else {
            setSkinType(0);
        }
    }
}
