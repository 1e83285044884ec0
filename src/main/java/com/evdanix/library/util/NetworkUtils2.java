/*
 * Answers network questions from the ConnectivityManager's active network. Each public check
 * fetches it first, and a missing manager or no active network reads as false. Three names share
 * the connected check.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from the ConnectivityManager's active network. */
public class NetworkUtils2 {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // getSystemService may return null, and this method then returns null as well.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** An active network exists and is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** An active network is connected or connecting. */
    public static boolean isNetworkConnectionLive(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isNetworkAvailable, this also counts a network that is still connecting.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected Wi-Fi network counts; a connected mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
