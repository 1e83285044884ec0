package com.evdanix.specialarea.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Courier numbers as the page caches them: Base64 of the number's text ("" stays ""). */
public class CourierUtil {

    public static String encode(String courierNum) {
        if (courierNum == null) return "";
        return Base64.encodeToString(courierNum.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
