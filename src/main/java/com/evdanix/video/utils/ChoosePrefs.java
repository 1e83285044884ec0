/*
 * Stores two boolean flags through SharedPrefsUtils: whether the storage choice has been shown,
 * and whether the SD card was chosen. Each getter and setter pair shares one key.
 */
package com.evdanix.video.utils;

import android.content.Context;

public class ChoosePrefs {
        private static final String HAS_SHOW_CHOOSE_STORAGE_KEY = "Has_show_Choose";
        private static final String IS_CHOOSE_SDCARD_KEY = "is_choose_SDCard";

        public static boolean getHasShowChoose(Context context) {
            return SharedPrefsUtils.getBoolean(context, HAS_SHOW_CHOOSE_STORAGE_KEY, false);
        }

        public static void setHasShowChoose(Context context, boolean hasShowTip) {
            SharedPrefsUtils.saveBoolean(context, HAS_SHOW_CHOOSE_STORAGE_KEY, hasShowTip);
        }

        /**
         * The default is true, so the SD card counts as chosen until false is saved.
         */
        public static boolean getChooseSdCard(Context context) {
            return SharedPrefsUtils.getBoolean(context, IS_CHOOSE_SDCARD_KEY, true);
        }

        public static void setChooseSdCard(Context context, boolean hasShowTip) {
            SharedPrefsUtils.saveBoolean(context, IS_CHOOSE_SDCARD_KEY, hasShowTip);
        }

}
