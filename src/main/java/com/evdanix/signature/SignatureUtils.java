/*
 * Adds a signature to request parameter strings and keeps the shared static state it needs. An
 * init overload must succeed first. The chain from init with a key map and secret down to init
 * with a token sets the parameter key names, the secret, the app type, the app version and a
 * device token taken from stored preferences, the Wi-Fi MAC, a helper or the device ID.
 * getSignature then adds any missing default parameters, URL-decodes the string, sorts the
 * key=value pairs by key, joins them, appends the secret, hashes with MD5 and appends the hash
 * under the signature key. All state is static, so a later init call changes every later
 * signature.
 */
package com.evdanix.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SignatureUtils {
    /**
     * Secret appended before hashing by the one-argument getSignature; the four-argument init
     * replaces it.
     */
    private static String SIGNKEY = "<SIGN_KEY>";

    private static int appType = 0;
    private static String token = null;///交互传token 密钥
    private static String appVersion = "1.0.0";
    /**
     * Parameter names used in the signed string. init with a key map overrides them for all later
     * calls, while getSignature's own key map overrides them for that call only.
     */
    private static String KEY_TOKEN = "signtoken";
    private static String KEY_APP_VERSION = "appVersion";
    private static String KEY_SIGN = "signature";
    private static String KEY_PLATFORM = "platform";

    /**
     * Returns true only when it had to switch Wi-Fi on, which tells the caller to switch it off
     * again afterwards; if Wi-Fi is already on or turning on, it returns false.
     */
    private static boolean tryOpenMAC(WifiManager wifiManager) {
        boolean wifiIsOpen = true;
        int ws = wifiManager.getWifiState();
        if (ws != WifiManager.WIFI_STATE_ENABLED && ws != WifiManager.WIFI_STATE_ENABLING) {
            wifiManager.setWifiEnabled(true);
        } else {
            wifiIsOpen = false;
        }
        return wifiIsOpen;
    }

    private static void tryCloseMAC(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    private static String tryGetMAC(WifiManager wifiManager) {
        String m = null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getMacAddress() != null)
            m = wifiInfo.getMacAddress().replaceAll(":", "").trim().toUpperCase();
        return m;
    }

    private static String getMacFromDevice(Context context, int tryTimes) {
        String mac = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mac = tryGetMAC(wifiManager);

        // A null or non-empty first read is returned at once. Only an empty string leads to
        // turning Wi-Fi on and retrying up to tryTimes times, 100 ms apart after the first try.
        if (!"".equals(mac)) {
            return mac;
        }
        boolean wifiIsOpen = tryOpenMAC(wifiManager);

        for (int i = 0; i < tryTimes; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mac = tryGetMAC(wifiManager);

            if (!"".equals(mac)) {

                break;
            }
        }
        // Wi-Fi is switched off again only if this method switched it on.
        if (wifiIsOpen)
            tryCloseMAC(wifiManager);
        return mac;
    }

    private static String getAppVersion(Context context) {
        if (context == null) {
            return "1.0.0";
        }
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup throws, the default 1.0.0 stays; a null versionName is passed on and
            // then ignored by the token init.
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @param context 上下文
     * @param appType 参数由各类app提供
     * @param signKey 新接入签名帐号密钥标准版
     * @return
     */
    public static boolean init(Context context, int appType, Map<String, String> keyMap, String signKey) {
        SIGNKEY = signKey;
        return init(context, appType, keyMap);
    }

    /**
     * @param context 上下文
     * @param appType 参数由各类app提供
     * @param keyMap  参数由各类app提供
     * @return
     */
    public static boolean init(Context context, int appType, Map<String, String> keyMap) {
        // Only entries present in the map replace the current static key names; missing ones keep
        // their previous values.
        if (keyMap != null) {
            if (keyMap.get("KEY_TOKEN") != null)
                KEY_TOKEN = keyMap.get("KEY_TOKEN");//key in url
            if (keyMap.get("KEY_SIGN") != null)
                KEY_SIGN = keyMap.get("KEY_SIGN");//key in url
            if (keyMap.get("KEY_PLATFORM") != null)
                KEY_PLATFORM = keyMap.get("KEY_PLATFORM");
            if (keyMap.get("KEY_APP_VERSION") != null)
                KEY_APP_VERSION = keyMap.get("KEY_APP_VERSION");
        }

        return init(context, appType);
    }

    public static boolean init(Context context, int appType, String token) {
        // An empty token is rejected without touching appType or appVersion, and the caller gets
        // false.
        if (token == null || token.equals(""))

            return false;
        SignatureUtils.token = token;
        SignatureUtils.appType = appType;
        String version = getAppVersion(context);
        if (version != null && !version.equals(""))
            SignatureUtils.appVersion = version;
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean init(Context context, int appType) {

        String token = null;
        // The token is cached under the key token in the mac preferences file, so later calls
        // reuse it instead of deriving it again.
        SharedPreferences sharedPreferences = context.getSharedPreferences("mac", Context.MODE_MULTI_PROCESS);
        token = sharedPreferences.getString("token", "");
        // The fixed fallback value is treated like a missing token, so each call retries deriving
        // a real one before falling back again.
        if (token.equals("") || token.equals("020000000000")) {
            // Before Lollipop, the MAC is read through WifiManager with three attempts; from
            // Lollipop on, the MacUtils helper is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                token = getMacFromDevice(context, 3);
            } else {
                token = MacUtils.getMacFromIPAddress();
            }
            if (token == null || token.equals("")) {
                // If the permission is missing, getDeviceId throws SecurityException, which is
                // swallowed so the fallback below applies.
                try {
                    //检查有无权限
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    token = tm.getDeviceId();
                } catch (SecurityException e) {

                }
            }

            if (token == null || "".equals(token))
                token = "020000000000";
            // commit writes synchronously, so the token is stored before init continues.
            sharedPreferences.edit().putString("token", token).commit();
        }

        return init(context, appType, token);
    }

    private static String getToken() throws SignatureNotInitException {
        // Thrown from getSignature whenever no init overload has stored a token, including when
        // the parameter string is empty.
        if (SignatureUtils.token == null || SignatureUtils.token.equals(""))
            throw new SignatureNotInitException("Signature not init in application");
        return SignatureUtils.token;
    }

    public static String getSignature(String param, HashMap<String, String> keyMap, String filterKey) throws UnsupportedEncodingException {
        String localKey_token = KEY_TOKEN;//key in url
        String localKey_signature = KEY_SIGN;//key in url
        String localKey_platform = KEY_PLATFORM;
        String localKey_appVersion = KEY_APP_VERSION;
        if (keyMap != null) {
            if (keyMap.get("KEY_TOKEN") != null)
                localKey_token = keyMap.get("KEY_TOKEN");//key in url
            if (keyMap.get("KEY_SIGN") != null)
                localKey_signature = keyMap.get("KEY_SIGN");//key in url
            if (keyMap.get("KEY_PLATFORM") != null)
                localKey_platform = keyMap.get("KEY_PLATFORM");
            if (keyMap.get("KEY_APP_VERSION") != null)
                localKey_appVersion = keyMap.get("KEY_APP_VERSION");
        }
        StringBuffer keyString = new StringBuffer();
        // With no parameters, the defaults form the whole string, e.g.
        // appType=5&signtoken=T&appVersion=1.0.0&platform=1 with the default key names.
        if (param == null || param.equals("")) {
            param = "appType=" + appType;
            param += ("&" + localKey_token + "=" + SignatureUtils.getToken());
            param += ("&" + localKey_appVersion + "=" + SignatureUtils.appVersion);
            param += ("&" + localKey_platform + "=1");

        } else {
            // These checks are substring matches on the whole string, so a key that appears inside
            // another key or a value counts as present and is not appended.
            if (!param.contains("appType"))
                param += "&appType=" + appType;
            if (!param.contains(localKey_token))
                param += ("&" + localKey_token + "=" + SignatureUtils.getToken());
            if (!param.contains(localKey_appVersion))
                param += ("&" + localKey_appVersion + "=" + SignatureUtils.appVersion);
            if (!param.contains(localKey_platform))
                param += ("&" + localKey_platform + "=1");
        }


        // Only the copy that is hashed is decoded and sorted; the returned string keeps the
        // caller's encoding and order. Decoding before splitting means an encoded & or = inside a
        // value is split on as well.
        String decode = URLDecoder.decode(param, "UTF-8");

        String[] split = decode.split("&");
        ArrayList<Param> list = new ArrayList<>();
        for (String scan : split) {
            // Limit 2 keeps any further = in the value; pieces without = are left out of the hash.
            String[] s = scan.split("=", 2);
            if (s.length == 2) {
                Param p = new Param(s[0], s[1]);
                list.add(p);
            }
        }
        if (list.size() > 0) {
            // Keys are compared with String.compareTo, so upper case sorts before lower case, and
            // Collections.sort is stable, so duplicate keys keep their order. Example: b=2&a=1
            // plus the defaults sorts to a, appType, appVersion, b, platform, signtoken.
            Collections.sort(list, new Comparator<Param>() {
                @Override
                public int compare(Param p1, Param p2) {
                    return p1.getKey().compareTo(p2.getKey());
                }
            });

            for (Param p : list) {
                keyString.append(p.getKey());
                keyString.append("=");
                keyString.append(p.getValue());
                keyString.append("&");
            }

            // Removes the trailing & left by the loop.
            keyString.deleteCharAt(keyString.length() - 1);
        }


        // A string that already carries the signature key is returned with the added defaults but
        // without a second signature.
        if (param != null && param.contains(localKey_signature + "=")) {

            return param;
        }

        // The hash covers the sorted pairs followed directly by the secret, e.g.
        // a=1&appType=5&...&signtoken=T plus the key, and is appended under the signature key
        // name.
        keyString.append(filterKey);
        String fil = MD5.GetMD5Code(keyString.toString());
        param += ("&" + localKey_signature + "=" + fil);
        return param;
    }

    public static String getSignature(String param) throws UnsupportedEncodingException {
        return getSignature(param, null, SIGNKEY);
    }

    /**
     * Holds one key=value piece of the decoded string so the pairs can be sorted by key.
     */
    public static class Param {
        private String key;
        private String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
