package com.evdanix.specialarea.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Keys of the special area's cache. */
public class SpecialAreaKeys {

    /** The sign-in flag's key prefix: the sign-in is daily, so the prefix carries today's date. */
    public static String getKeyPrefix() {
        return "special_sign_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_";
    }
}
