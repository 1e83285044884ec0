/*
 * Keeps analytics settings and registration fields in the private "XnTongJi" shared preferences,
 * and builds signed, Base64-wrapped tracking payloads from them. init has to run first: it stores
 * the appType, channel, deviceId, debug flag and version name that createTrack and
 * createTrackRegister read back on every call. setRegisterParams, setSku and setConsultationParmas
 * fill the fields that createRegisterTrack reads; createRegisterTrack hashes the serial number
 * with the device id and hands the fields and an extend object to createTrackRegister. Signing
 * sorts the parameters by key, joins them as key=value pairs, appends a fixed suffix and takes an
 * MD5 digest. Other helpers read the IMEI or the Wi-Fi MAC, or build a UUID from device
 * identifiers.
 */
package com.evdanix.xntongji;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.unique_id.DuiaUniqueID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class XnTongjiUtils {
    
    /**
     * Writes all five values with one commit(), which writes synchronously, so the getters see
     * them as soon as this returns. versionCode goes to a static field and is not stored in
     * preferences.
     */
    public static void init(Context context, int code, int appType, String channel, boolean isDebug) {
        XnTongjiConstants.versionCode = code;
        String deviceId = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).edit();
        editor.putInt("appType", appType);
        editor.putString("channel", channel);
        editor.putString("deviceId", deviceId);
        editor.putBoolean("isDebug", isDebug);
        editor.putString("version", getLocalVersionName(context)).commit();
    }
    /**
     * Returns the telephony device id only when READ_PHONE_STATE is granted. A missing permission,
     * or a null or empty id, gives "-1". The first log line prints the raw check result (0 when
     * granted, -1 when denied).
     */
    public static String getIMEI(Context context) {
        String macStr = "";
        Log.e("getIMEI", "IMEI:" + ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            macStr = tm.getDeviceId();
            if (TextUtils.isEmpty(macStr)) {
                macStr = "-1";
            }
        } else {
            macStr = "-1";
        }
        Log.e("getIMEI", "IMEI:" + macStr);
        return macStr;

    }
    /**
     * Gives -1 until init has stored a value, and createRegisterTrack builds no track for any
     * value that is not above zero.
     */
    public static int getAppType(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getInt("appType", -1);
    }
    /**
     * An empty result, from init not having run or from an unavailable version name, makes
     * createTrack and createTrackRegister leave out the "version" parameter.
     */
    public static String getVersion(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("version", "");
    }
    
    public static String getChannel(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("channel", "");
    }
    /**
     * 保存渠道
     * @param context  上下文
     * @param channel  渠道
     */
    public static void setChannel(Context context, String channel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi",
                Context.MODE_PRIVATE).edit();
        editor.putString("channel", channel).commit();
    }

    /**
     * Empty until init has stored the unique id, and getSerialNumber(context, url) then hashes the
     * url alone.
     */
    public static String getDeciceId(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("deviceId", "");
    }

    public static boolean isDebug(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getBoolean("isDebug", false);
    }

    /**
     * 读取econsult标记
     * @param context  上下文
     * @return 保存的标记, 默认 true
     */
    public static boolean hasEconsulte(Context context) {
        // Defaults to true when setEconsulte has never stored a flag.
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getBoolean("econsult", true);
    }

    /**
     * 保存econsult标记
     * @param context  上下文
     * @param flag 要保存的标记
     */
    public static void setEconsulte(Context context, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("econsult", flag).commit();
    }
   
    /**
     * Turns a null, empty or "0" userId, mobile or wx into "-1", so userId "0" is stored as "-1".
     * Null chatId and optionIds are stored as "".
     */
    public static void setRegisterParams(Context context,int skuCode,String scene,String position,String serialNumber,String userId, String mobile, String wx, int cplanner ,String chatId,String optionIds) {
        // The isEmpty check has to come before equals, because calling equals on a null userId
        // would throw; the same order holds for mobile and wx below.
        if(TextUtils.isEmpty(userId))userId ="-1";
        if(userId.equals("0"))userId ="-1";
        if(TextUtils.isEmpty(mobile))mobile ="-1";
        if(mobile.equals("0"))mobile ="-1";
        if(TextUtils.isEmpty(wx))wx ="-1";
        if(wx.equals("0"))wx ="-1";
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi",
                Context.MODE_PRIVATE).edit();

        editor.putString("scene", scene);
        editor.putString("position", position);
        editor.putString("serialNumber", serialNumber);
        editor.putString("userId",userId);
        editor.putString("mobile",mobile);
        editor.putString("wx",wx);
        // An empty chatId or optionIds counts as absent in createRegisterTrack, so that field is
        // not set on the extend object.
        if (TextUtils.isEmpty(chatId)) {
            editor.putString("chatId", "");
        } else {
            editor.putString("chatId", chatId);
        }
        if (!TextUtils.isEmpty(optionIds)) {
            editor.putString("optionIds", optionIds);
        } else {
            editor.putString("optionIds", "");
        }
        editor.putInt("cplanner",cplanner).commit();
    }

    public static int getSku(Context context) {
        // Gives -1 when setSku has never been called.
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getInt("skuCode", -1);
    }
    
    public static void setSku(Context context,int sku) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi",
                Context.MODE_PRIVATE).edit();
        editor.putInt("skuCode", sku).commit();
    }
    
    public static String getScene(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("scene", "");
    }

    public static String getPosition(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("position", "");
    }
    

    public static String getSerialNumber(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("serialNumber", "");
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("userId", "");
    }

    public static String getMobile(Context context) {
        // The "-1" default matches the placeholder setRegisterParams stores for a missing mobile,
        // unlike the "" defaults of the other getters.
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("mobile", "-1");
    }

    public static String getWx(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("wx", "");
    }

    public static int getCplanner(Context context) {
        return context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getInt("cplanner",-1);
    }

    /**
     * Adds the common fields to the caller's list, so the list is changed in place and afterwards
     * still holds them and the signature entry. Each param and the optional extend object go into
     * a JSON object, which is serialized with fastjson, Base64-encoded and wrapped as
     * {"track":"..."}.
     */
    public static <T> String createTrack(Context context, ArrayList<SignatureUtils.Param> params,T e) {
        int appType = getAppType(context);
        String channel = getChannel(context);
        String deviceId = getDeciceId(context);
        boolean debug = isDebug(context);
        String macStr = getIMEI(context);
        String version =getVersion(context);
        params.add(new SignatureUtils.Param("appType",String.valueOf(appType)));
        params.add(new SignatureUtils.Param("platform","1"));
        params.add(new SignatureUtils.Param("channel",channel));
        params.add(new SignatureUtils.Param("deviceId",deviceId));
        params.add(new SignatureUtils.Param("debug",String.valueOf(debug)));
        params.add(new SignatureUtils.Param("idfaOrImei",macStr));
        if(!TextUtils.isEmpty(version))
            params.add(new SignatureUtils.Param("version",version));
        // Sorting makes the signed text independent of the order callers added params.
        // String.compareTo works char by char, so "action" sorts before "appType" because 'c' is
        // below 'p', and uppercase letters sort before lowercase.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            sb.append(param.getKey());
            sb.append("=");
            sb.append(param.getValue());
            sb.append("&");
        }
        // Removes the trailing "&". At least six common fields were always added, so the builder
        // is never empty here.
        sb.deleteCharAt(sb.length() - 1);
        // The suffix is only part of the hashed text and never appears in the payload.
        sb.append("duiaNiuBi)JN#ERFGBN");
        // For sorted params a=1 and b=2, the text hashed is "a=1&b=2" followed by the suffix.
        String signature =  MD5.GetMD5Code(sb.toString());
        params.add(new SignatureUtils.Param("signature",signature));
        JSONObject jsonObject =  new JSONObject();
        for (SignatureUtils.Param param : params) {

            jsonObject.put(param.getKey(), param.getValue());
        }
        // The extend object is added after signing, so it is not covered by the signature.
        if(e!=null)
        jsonObject.put("extendParam", e);
        // NO_WRAP keeps the Base64 text on one line, which lets it sit inside the quoted JSON
        // string below. getBytes() uses the platform default charset, which is UTF-8 on Android.
        String result = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(),Base64.NO_WRAP);
        result = "{\"track\":"+ "\""+ result+"\""+"}";
        return result;

    }
    /**
     * Works like createTrack, with two differences: signing stops at a key named "extendParam",
     * and the {"track":...} wrapper is added only for the actions "register" and "rfinishAfter".
     * Any other action returns the bare Base64 text, and action must not be null.
     */
    public static <T> String createTrackRegister(Context context, ArrayList<SignatureUtils.Param> params, String action, T e) {
        int appType = getAppType(context);
        String channel = getChannel(context);
        String deviceId = getDeciceId(context);
        boolean debug = isDebug(context);
        String macStr = getIMEI(context);
        String version =getVersion(context);
        params.add(new SignatureUtils.Param("appType",String.valueOf(appType)));
        params.add(new SignatureUtils.Param("platform","1"));
        params.add(new SignatureUtils.Param("channel",channel));
        params.add(new SignatureUtils.Param("deviceId",deviceId));
        params.add(new SignatureUtils.Param("debug",String.valueOf(debug)));
        params.add(new SignatureUtils.Param("idfaOrImei",macStr));
        if(!TextUtils.isEmpty(version))
            params.add(new SignatureUtils.Param("version",version));
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            // The list is sorted, so break also leaves out every key sorting after "extendParam",
            // such as "idfaOrImei" or "version". createRegisterTrack never adds that key, so for
            // its lists every entry is signed.
            if (param.getKey().equals("extendParam")) break;
            sb.append(param.getKey());
            sb.append("=");
            sb.append(param.getValue());
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("duiaNiuBi)JN#ERFGBN");
        String signature = MD5.GetMD5Code(sb.toString());
        params.add(new SignatureUtils.Param("signature", signature));
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        if (e != null)
            jsonObject.put("extendParam", e);
        String result = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);
        if (action.equals("register") || action.equals("rfinishAfter"))
            result = "{\"track\":" + "\"" + result + "\"" + "}";
        return result;

    }

    /**
     * Returns the MD5 of the stored device id followed by url, so the same url gives different
     * results on different devices.
     */
    public static String getSerialNumber(final Context context, String url) {
        String deviceId = getDeciceId(context);
        StringBuilder builder = new StringBuilder();
        builder.append(deviceId)
                .append(url);
        return MD5.GetMD5Code(builder.toString());
    }
    
    public static String createRegisterTrack(Context context,String action) {
        int appType =  getAppType(context);
        int skuCode = getSku(context);
        String scene = getScene(context);
        String position = getPosition(context);
        // The stored serial number is replaced by its hash with the device id, so the payload
        // carries the digest and not the raw value.
        String serialNumber = getSerialNumber(context);
        serialNumber = getSerialNumber(context, serialNumber);
        String userId = getUserId(context);
        String mobile = getMobile(context);
        String wx = getWx(context);
        int cplanner = getCplanner(context);

        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        // When appType is not above zero, as with -1 before init, no fields are added and the
        // method returns null instead of a track.
        if (appType > 0) {
            params.add(new SignatureUtils.Param("skuCode", String.valueOf(skuCode)));
            params.add(new SignatureUtils.Param("scene", scene));
            params.add(new SignatureUtils.Param("position", position));
            params.add(new SignatureUtils.Param("action", action));
            params.add(new SignatureUtils.Param("serialNumber", serialNumber));
            params.add(new SignatureUtils.Param("userId", userId));
            params.add(new SignatureUtils.Param("mobile", mobile));
            params.add(new SignatureUtils.Param("wx", wx));
            params.add(new SignatureUtils.Param("cplanner", String.valueOf(cplanner)));
        }
        SharedPreferences preferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // The extend object is always created and passed, so the JSON always has an "extendParam"
        // entry even when neither chatId nor optionIds was set.
        ExtendParam extendParam = new ExtendParam();
        if (!TextUtils.isEmpty(preferences.getString("chatId", ""))) {
            extendParam.setChatId(preferences.getString("chatId", ""));
        }
        if (!TextUtils.isEmpty(preferences.getString("optionIds", ""))) {
            extendParam.setOptionIds(preferences.getString("optionIds", ""));
        }
        if (params.size() > 0) {
            return createTrackRegister(context, params, action, extendParam);

        }
        return null;
    }


    // 判断系统版本是否不低于23
    private static boolean checkIssdk() {
        boolean issdk = false;
        int i = 0;
        try {
            // If the SDK string does not parse, i stays 0 and the method returns false.
            i = Integer.valueOf(Build.VERSION.SDK);

        } catch (NumberFormatException e) {

        }
        if (i >= 23)
            issdk = true;
        return issdk;
    }

    /**
     * 获取macStr
     * 先尝试获取，失败后再尝试3次，仍失败就用唯一标识
     */

    public static String getMacStr(Context context) {
        // A null or empty MAC, after the retries in getMacFromDevice, falls back to the unique-id
        // singleton, so callers always get some identifier.
        String macStr = getMacFromDevice(context, 3);
        if (macStr == null || TextUtils.isEmpty(macStr)) {
            macStr = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        }
        return macStr;
    }

    /**
     * Retries only when the first read returns exactly "". A null read, with no connection info or
     * no address, skips the loop because "".equals(null) is false, so null is returned. For trynum
     * 3 it reads up to three times with 100 ms sleeps between reads but not before the first, at
     * most 200 ms, and this blocks the calling thread. Wi-Fi is switched back off only if this
     * method switched it on.
     */
    private static String getMacFromDevice(Context ct, int trynum) {
        WifiManager wifiManager = (WifiManager) ct.getSystemService(Context.WIFI_SERVICE);
        String macstr = tryGetMAC(wifiManager);

        if ("".equals(macstr)) {
            boolean opened = tryOpenMAC(wifiManager);
            for (int i = 0; i < trynum; i++) {
                if (i != 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // The interrupt is printed and swallowed, and the loop goes on to the next
                        // read.
                        e.printStackTrace();
                    }
                }
                macstr = tryGetMAC(wifiManager);
                if (!"".equals(macstr)) break;
            }
            if (opened) tryCloseMAC(wifiManager);
        }
        return macstr;
    }

    /**
     * Returns true only when this call asked to enable Wi-Fi. A state of ENABLING counts as
     * already on, so the caller will not switch it off afterwards.
     */
    private static boolean tryOpenMAC(WifiManager wifiManager) {
        int wifistate = wifiManager.getWifiState();
        boolean opened = false;
        if (wifistate != WifiManager.WIFI_STATE_ENABLED &&
                wifistate != WifiManager.WIFI_STATE_ENABLING) {
            opened = true;
            wifiManager.setWifiEnabled(true);
        }
        return opened;
    }

    private static void tryCloseMAC(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    private static String tryGetMAC(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = null;
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            // Strips colons, trims and uppercases, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
            mac = wifiInfo.getMacAddress().replaceAll(":", "").trim().toUpperCase();
        }
        return mac;
    }

    /**
     * The UUID's high 64 bits are the hash of the secure ANDROID_ID setting. The low 64 bits put
     * the unique-id hash in the upper half and OR in the SIM serial hash. Concatenating with ""
     * turns a null value into "null", so it still hashes. Any exception, such as a permission
     * error from the SIM serial call, is logged and "" is returned.
     */
    public static String getUniqueID(Context context) {

        String uniqueID = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String androidId;

            androidId = "" + DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            final String SimSerialNumber = "" + tm.getSimSerialNumber();
            final String ANDROID_ID = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            uniqueID = new UUID(ANDROID_ID.hashCode(),
                    ((long) androidId.hashCode() << 32) | SimSerialNumber.hashCode()).toString();
        } catch (Exception e) {
            Log.e("xntongji", e.toString());
        }

        return uniqueID;
    }

    /**
     * Writes the same three keys as setRegisterParams, so whichever was called last decides what
     * createRegisterTrack reads.
     */
    public static void setConsultationParmas(Context context, String scene, String position, String serialNumber) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XnTongJi",
                Context.MODE_PRIVATE).edit();

        editor.putString("scene", scene);
        editor.putString("position", position);
        editor.putString("serialNumber", serialNumber).commit();
    }



    // 通过包管理者获取apk版本名称
    public static String getLocalVersionName(Context ctx) {
        // Stays "" when the package lookup fails, which makes getVersion return "" after init.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
