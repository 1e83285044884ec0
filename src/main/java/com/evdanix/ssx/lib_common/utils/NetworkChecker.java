/*
 * Reports network availability by delegating to NetworkUtils.isNetworkAvailable.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
