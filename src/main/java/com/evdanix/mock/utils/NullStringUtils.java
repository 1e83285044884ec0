/*
 * Returns "" for null or empty input; otherwise returns the text with each "null" removed, so
 * "abcnull" becomes "abc".
 */
package com.evdanix.mock.utils;

import android.text.TextUtils;

public class NullStringUtils {
    public static String removeNullText(String str) {
        return TextUtils.isEmpty(str) ? "" : (str.contains("null") ? str.replace("null", "") : str);
    }
}
