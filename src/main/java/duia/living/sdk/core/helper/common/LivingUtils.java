/*
 * Static helpers for the live-player screens: dp and screen-size conversions, online config
 * lookups, a login broadcast, a network check, chat-keyword matching, a binary search over numeric
 * strings, a double-click guard, DES encryption, keyboard hiding, orientation and a Wi-Fi MAC
 * lookup. Most methods stand alone. The shared state is lastClickTime, which isFastDoubleClick
 * both reads and writes, plus the public static sp field. isPortrait reads the application
 * context's configuration, not that of a given Activity.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.PrefsUtil;

import duia.living.sdk.core.utils.ToolUtils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LivingUtils {
    /**
     * Time in ms of the last click that isFastDoubleClick accepted; it starts at 0, so the first
     * click passes.
     */
    private static long lastClickTime = 0L;
    public static PrefsUtil sp  ;
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5, which gives 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale= context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getWidth(Activity context) {
        // getMetrics reports the app's usable display area, which can leave out system decor;
        // getDpi reads the full physical size instead.
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getHeight(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * cc config获取 配聊系统版本
     */
    public static String getDuiaChatVersion(Context context){
        // load runs on every call before the key is read, and the same holds in getCCLoginType.
        ConfigManager config = ConfigManager.getInstance();
        config.load(context);
        return config.getConfigValue(context, "DuiaChatVersion");
    }

    /**
     * 获取CC登录模式  cc config
     */
    public static String getCCLoginType(Context context){
        ConfigManager config = ConfigManager.getInstance();
        config.load(context);
        return config.getConfigValue(context, "CC_LOGIN_TYPE");
    }

    /**
     * 发送广播登录聊天室
     *
     * @param mContext
     */
    public static void login(Context mContext, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // receiver_operator 0 is the only extra; the receiver registered for the given action
        // decides what it means.
        intent.putExtra("receiver_operator", 0);
        mContext.sendBroadcast(intent);
    }

    public final static boolean hasNetWorkConection(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as no
        // connection.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return null != networkinfo && networkinfo.isAvailable();
    }

    public static boolean checkChatByNet(String message) {
        // Each token must match exactly and case-sensitively, which is why the lower-case and
        // upper-case join/grade forms are listed separately; a message that only contains a token
        // does not match. A null message throws NullPointerException.
        String[] keywords = "@@M@@,@@T@@,##join##,##grade##,##JOIN##,##GRADE##".split(",");
        for (int i = 0; i < keywords.length; i++) {
            if (message.equals(keywords[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects numeric strings in ascending order, and Long.parseLong throws on any other entry it
     * reaches. On a hit it returns that index. On a miss it returns end, the index of the largest
     * value below key, or -1 when key is below them all. Example: ["10","20","30"] with key 25
     * reads middle 1 (20 < 25, start 2), then middle 2 (30 > 25, end 1), and returns 1.
     */
    public static int binarySearch(ArrayList<String> list, int key) {
        int start = 0;
        int end = list.size() - 1;

        long key1 = key;
        int middle = 0;
        while(start <= end){
            middle = (start+end)/2;
            long currentChoose =  Long.parseLong(list.get(middle));
            if(key1 == currentChoose){
                return middle;
            }else if(key1 < currentChoose){
                end = middle - 1;
            }else{
                start = middle + 1;
            }
        }
        return end;
    }
    /**
     * 得到设备屏幕的真实宽度或高度
     */
    public static int getDpi(Activity context, int dimension){
        // dimension 0 selects the width and any other value the height. getRealMetrics is called
        // by reflection; if that fails, the trace is printed and 0 is returned.
        int screenWidth = 0;
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, dm);
            if (dimension == 0){//宽度
                screenWidth = dm.widthPixels;
            } else {
                screenWidth = dm.heightPixels;//高度
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }
    /**
     * 得到状态栏高度
     */
    public static int getStatusHeight(Context context){

        int statusHeight = -1;
        try{
            // Reads the internal status_bar_height resource id by reflection; if any step throws,
            // -1 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resourceId = Integer.parseInt(
                    clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 快速双击事件处理
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not move lastClickTime, so the 500 ms window counts from the last
        // accepted click: taps at 0, 300 and 600 ms give false, true, false.
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 加密解密工具类DES-2
     * @param message
     * @param key
     * @return
     */
    public static String DESEncrypt(String message, String key){
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws when there are fewer. The
        // message bytes use the platform default charset. Base64.DEFAULT inserts line breaks, and
        // the result is URL-encoded twice, so '+' becomes %2B and then %252B. Every failure is
        // rethrown as RuntimeException.
        try{
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            String resut = Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.DEFAULT);
            resut = URLEncoder.encode(resut, "UTF-8");
            resut=URLEncoder.encode(resut, "UTF-8");
            return resut;
        }catch(Exception e){
            throw new RuntimeException("加密错误，错误信息：", e);
        }
    }

    public static void hiddenInput(Activity context){
        try {
            if(((InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE)).isActive()){
                // The arguments are evaluated before NonNull runs, so with no focused view the
                // getWindowToken call throws and the catch below absorbs it, leaving the keyboard
                // as it is.
                if(ToolUtils.NonNull(context,context.getCurrentFocus(),context.getCurrentFocus().getWindowToken())){
                    ((InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isPortrait(){
        boolean isPortrait=true;
        int orientation = AppContext.getContext().getApplicationContext().getResources().getConfiguration().orientation;
        // Only LANDSCAPE counts as not portrait; UNDEFINED and any other orientation value return
        // true.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait=false;
        }else{
            isPortrait=true;
        }
        return isPortrait;
    }

    /**
     * 获取 MAC 地址，取不到时临时打开 WiFi 后重试
     */
    private static String getMacFromDevice(Context context, int retryCount) {
        // Returns the first read unless it equals the empty string. Otherwise it enables Wi-Fi
        // when it is off, then retries up to retryCount times, sleeping 100 ms between tries but
        // not before the first. It then turns Wi-Fi back off only if this call turned it on. The
        // sleeps block the calling thread: retryCount 5 waits up to 400 ms.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = tryGetMAC(wifiManager);
        if (!"".equals(mac)) {
            return mac;
        }
        boolean opened = tryOpenMAC(wifiManager);
        for (int i = 0; i < retryCount; i++) {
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
        if (opened) {
            tryCloseMAC(wifiManager);
        }
        return mac;
    }

    private static String tryGetMAC(WifiManager manager) {
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            // Strips colons and upper-cases the result, so aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF;
            // when there is no connection info or address, it returns null.
            return wifiInfo.getMacAddress().replaceAll(":", "").trim().toUpperCase();
        }
        return null;
    }

    /**
     * WiFi 未开启时将其打开，返回是否由此处打开
     */
    private static boolean tryOpenMAC(WifiManager manager) {
        int state = manager.getWifiState();
        // Returns true only when this call asked to enable Wi-Fi, meaning the state was neither
        // ENABLED nor ENABLING; the caller uses this to decide whether to turn Wi-Fi off again.
        // The result of setWifiEnabled is not checked.
        boolean opened = true;
        if (state != WifiManager.WIFI_STATE_ENABLED && state != WifiManager.WIFI_STATE_ENABLING) {
            manager.setWifiEnabled(true);
        } else {
            opened = false;
        }
        return opened;
    }

    private static void tryCloseMAC(WifiManager manager) {
        manager.setWifiEnabled(false);
    }

    private static boolean checkIssdk() {
        int sdk = 0;
        try {
            // Build.VERSION.SDK is the API level as a string; if parsing fails, sdk stays 0, so
            // the method is true only on API 23.
            sdk = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdk == 23;
    }
}
