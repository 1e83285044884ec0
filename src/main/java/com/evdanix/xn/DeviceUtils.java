/*
 * Static helpers that read device and screen facts from Android system services: network
 * availability, screen and status-bar sizes, dp-to-pixel conversion, soft keyboard state, and an
 * identifier string. getDeviceId2 is the only caller of the private wifi helpers. It reads the
 * wifi MAC, and when none is reported it may switch wifi on, poll a few times, and then switch it
 * back off. No method keeps state between calls.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class DeviceUtils {

    /**
     * True only when there is an active network that also reports itself available; with no active
     * network the info is null and the result is false.
     */
    public static final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display and returns its height in
     * pixels.
     */
    public static int getScreenHeight(final Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * 得到状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        // statusBarHeight stays -1 when any step of the reflective lookup below throws, so callers
        // must treat -1 as unknown.
        int resourceId = 0, statusBarHeight = -1;
        try {
            // The resource id is found by reflection on the platform's internal dimen class and
            // then resolved to a pixel size through the context's resources.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            // The field value is read through an instance and parsed from its string form to get
            // the resource id.
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        try {
            if (activity != null) {
                // Hides the keyboard only when the input method is active and some view has focus,
                // because the window token comes from the focused view. A null activity does
                // nothing, and exceptions are printed, not thrown.
                if (((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .isActive() && activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isKeyboardActive(Context context) {
        return (((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE)).isActive());
    }

    // Returns true when the wifi was off and has been switched on here
    private static boolean enableWifiAndCheck(WifiManager wifiManager) {
        Boolean turnedOn = true;
        int wifiState = wifiManager.getWifiState();

        // A wifi that is still enabling counts as on. Such a wifi is not toggled here, and the
        // caller will not switch it off later.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING) {
            turnedOn = false;
        } else {
            wifiManager.setWifiEnabled(true);
        }
        return turnedOn;
    }

    private static void disableWifi(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    private static String getMacAddress(WifiManager wifiManager) {
        String mac = null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null
                && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            // Colons are removed and letters upper-cased. The result is null when there is no
            // connection info or the address is empty.
            mac = wifiInfo.getMacAddress().replaceAll(":", "").trim()
                    .toUpperCase();
        }
        return mac;
    }

    /**
     * From API level M up, returns the TelephonyManager device id. Below M, returns the wifi MAC
     * from getMacAddress, polling up to retries times after possibly enabling wifi. With retries
     * of 0 or less the loop is skipped and null is returned. Any exception returns whatever value
     * was read before it, which may be null.
     */
    public static String getDeviceId2(Context context, int retries) {
        String macAddress = null;
        try {
            // Build.VERSION.SDK is a string, so it is parsed before it is compared with the
            // version code.
            if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.M) {
                TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                macAddress = tmgr.getDeviceId();
                return macAddress;
            } else {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                macAddress = getMacAddress(wifiManager);
                if (!TextUtils.isEmpty(macAddress)) {
                    return macAddress;
                }
                boolean turnedOn = enableWifiAndCheck(wifiManager);
                int i = 0;
                for (; i < retries; i++) {
                    if (i != 0) {
                        try {
                            // Waits only between polls, never before the first: 5 retries sleep at
                            // most 4 × 100 ms.
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    macAddress = getMacAddress(wifiManager);
                    if (!TextUtils.isEmpty(macAddress))
                        break;
                }
                // Wifi is switched back off only if this call switched it on.
                if (turnedOn) {
                    disableWifi(wifiManager);
                }
                return macAddress;
            }
        } catch (Exception e) {

        }
        return macAddress;
    }
}
