/*
 * Reports whether the system's active network is connected, using the ConnectivityManager obtained
 * from the application context.
 */
package com.evdanix.tool_core.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContext;

public class NetworkUtils2 {

    private static NetworkInfo getActiveNetworkInfo() {
        return ((ConnectivityManager) AppContext.getContext().getSystemService("connectivity"))
                .getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
