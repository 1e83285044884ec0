package com.evdanix.video.utils;

import android.content.Context;

/**
 * The video SDK's licence check. No licence can be had here, so it always refuses.
 */
public class AuthUtils {

    public static boolean isAuthorized(Context context) {
        return false;
    }
}
