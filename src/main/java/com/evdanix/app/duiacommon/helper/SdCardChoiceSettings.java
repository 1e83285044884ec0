/*
 * Static setters that store two boolean SD card choice flags under fixed keys through
 * SharedPrefUtil.putBoolean3; nothing here reads them back.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;

/**
 * SD卡使用方式的选择
 */

public class SdCardChoiceSettings {

    public static void setHasShownChoose(Context context, boolean value) {
        SharedPrefUtil.putBoolean3(context, "Has_show_Choose", value);
    }

    public static void setSdCardChosen(Context context, boolean value) {
        SharedPrefUtil.putBoolean3(context, "is_choose_SDCard", value);
    }
}
