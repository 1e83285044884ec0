/*
 * Static helpers for an Android video app: device and network queries, screen metrics, input
 * validation, date and duration conversion, status bar styling and WeChat Moments sharing through
 * ShareSDK. The methods are independent of one another and keep no state, except that formatDate
 * uses the shared dateFormat field. shareContent reads a stored "share_icon" value through
 * SharedPrefsUtils and falls back to getAppIconBitmap. Most methods need a live Context or
 * Activity from the caller. Several catch their own exceptions and return a fallback value ("",
 * null, false or -1) instead of throwing.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.video.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {

    private static ThreadLocal<SimpleDateFormat> threadLocalDateFormat = new ThreadLocal<SimpleDateFormat>();
    /**
     * Shared yyyy-MM-dd pattern used by formatDate; it is public and mutable, so a caller that
     * changes its pattern also changes formatDate's output.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the status bar height in pixels, or -1 if any step of the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        final int defaultValue = -1;
        try {
            // Reads the resource id of the framework's internal status_bar_height dimension by
            // reflection, then resolves that id to a pixel size through the app's Resources.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = defaultValue;
        }

        return statusBarHeight;
    }
    /**
     * True only when there is an active network and it reports itself available; any exception,
     * including a missing service, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * convert dp to its equivalent px
     *
     * 将dp转换为与之相等的px
     */
    public static int dp2px(Context context, float dpValue) {
        // Density is pixels per dp, so 10dp at density 1.5 gives 10 * 1.5 + 0.5 = 15.5, truncated
        // to 15; the added 0.5 rounds positive results to the nearest pixel.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕高度
     *
     * @param activity
     * @return
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Above API 21 the height comes from the default display's real size, which includes areas
        // taken by system bars; otherwise, or when no WindowManager is returned, it comes from
        // getMetrics heightPixels.
        if (Build.VERSION.SDK_INT > 21) {
            Display display;
            int position;
            if (activity != null) {
                position = activity.getResources().getConfiguration().orientation;
            } else {
                position = activity.getResources().getConfiguration().orientation;
            }
            // Index 0 holds the size for portrait and index 1 for any other orientation value; the
            // chosen slot is filled from getRealSize and its y is the returned height.
            Point[] points = new Point[2];
            if (points[(position != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? 1
                    : 0] == null) {
                WindowManager w;
                if (activity != null) {
                    w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                } else {
                    w = (WindowManager) activity
                            .getSystemService(Context.WINDOW_SERVICE);
                }
                if (w == null) {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                    return metric.heightPixels;
                } else {
                    display = w.getDefaultDisplay();
                    Point tmp = new Point();
                    display.getRealSize(tmp);
                    points[(position != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? 1
                            : 0] = tmp;
                }
            }
            Log.e("getHeight", "getHeight :" + points[(position != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? 1
                    : 0].y);
            return points[(position != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? 1
                    : 0].y;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }



    public static boolean isEmail(String strEmail) {
        // The local part must start with a letter or digit and hold at least two characters, with
        // single '-', '|' or '.' separators between letters or digits; each domain label may
        // contain one hyphenated segment, and the final label needs two or more letters. A null
        // input makes matcher throw, which is caught and gives false.
        String strPattern = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        try {
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }
        // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7, 8 or 9, then nine more
        // digits; null or empty input gives false before matching.
        return mobiles.matches("[1][358974]\\d{9}");
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Only the type of the active network is checked, so a connected but unavailable Wi-Fi
        // network still counts as Wi-Fi.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;

    }

    /**
     * 得到系统的版本号
     */
    public static String getSystemVersion(){
        try{
            return android.os.Build.VERSION.RELEASE;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * 得到手机的型号
     */
    public static String getPhoneModel(){
        try{
            return android.os.Build.MODEL;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Stays null when the package manager cannot find this app's own package.
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
    /**
     * 分享内容
     */
    public static void shareContent(final Context context, String title, String path, final Handler handler, String text, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//微信分享
        // An empty or null path is replaced with a fixed download page URL built from the app's
        // package name, and that URL becomes the shared link, the title link and the default text.
        if (path == null || "".equals(path)){
            path = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName();
        }
        sp.setTitle(title == null?context.getString(R.string.app_name):title);
        sp.setText(text == null ?path:text);
        // Image choice, in order: the given imagePath, then a non-empty "share_icon" URL stored in
        // preferences, then the launcher icon decoded as a bitmap.
        if (imagePath != null && !"".equals(imagePath)){
            sp.setImageUrl(imagePath);
        }else {
            if (!"".equals(SharedPrefsUtils.getString(context, "share_icon",""))){
                sp.setImageUrl(SharedPrefsUtils.getString(context,"share_icon",""));
            }else {
                sp.setImageData(getAppIconBitmap(context));
            }
        }
        sp.setTitleUrl(path);
        sp.setUrl(path);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Sharing always targets WeChat Moments as a webpage share; the title, text, image and
        // link set above make up the card.
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        // Without a listener, success and cancel each show a toast, and errors are handled only
        // for the three WeChat exception classes matched by simple name.
        if (listener == null){
            weChat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Toast.makeText(context,context.getString(R.string.kjb_share_completed),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    String expName = throwable.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        System.out.println("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                        // The handler is optional; when given, it receives what = 2184 so the
                        // caller can react to a missing or unsupported WeChat client.
                        if (handler != null){
                            handler.sendEmptyMessage(2184);
                        }
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Toast.makeText(context,context.getString(R.string.share_canceled),Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            weChat.setPlatformActionListener(listener); // 设置分享事件回调
        }
// 执行图文分享
        weChat.share(sp);
    }

    /**
     * Decodes the launcher icon from resources on each call.
     */
    public static Bitmap getAppIconBitmap(Context context) {
        Resources mResources = context.getResources();
        return BitmapFactory.decodeResource(mResources, R.drawable.ic_launcher);
    }

    public static boolean isAppInBackground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry of the running process list is examined, so the result depends on
        // that entry's name and importance.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list gives false, meaning not in background.
        if (appProcesses == null||appProcesses.size()<=0)
            return false;
        ActivityManager.RunningAppProcessInfo appProcessInfo = appProcesses.get(0);
            // Foreground is reported only when the first process has this app's package name and
            // foreground importance; any other first entry gives true.
            if (appProcessInfo.processName.equals(context.getPackageName())
                    && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("前台", appProcessInfo.processName);
                return false;
            } else {
                Log.e("DownloadFinish","后台"+ appProcessInfo.processName);
                return true;
            }
    }
    /**
     * 数据是否是今天添加
     * @param dateStr  毫秒格式
     * @return
     */
    public static boolean isToday(long dateStr) throws ParseException {
        Calendar now =Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(dateStr));
        // Both Calendars use the default time zone, so "today" means the same year and day of year
        // on local time.
        if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
            if (now.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 时间转秒数
     * @param second
     * @return
     */
    public static long parseTimeToSeconds(String second) {
        // 第一部分为hour、minute、second
        String[] split = second.split(":");
        int time = 0;
        // "01:02:03" gives 3600 + 120 + 3 = 3723 and "02:03" gives 123; other field counts give 0,
        // and a non-numeric field throws NumberFormatException.
        if (split.length == 3) {
            time = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1])
                    * 60 + Integer.parseInt(split[2]);
        } else if (split.length == 2) {
            time = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
        }
        Log.e("ssssssss", "formatTurnSecond: 时间== "+time );
        return time;
    }
    public static String formatDate(long date) {
        // Zero is treated as no date and yields an empty string instead of the epoch day.
        if (date == 0){
            return "";
        }
        Date i = new Date(date);
        return dateFormat.format(i);
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkTypeName(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        // Returns the active network's type name, such as WIFI or MOBILE, or null when no network
        // is active or it is not available.
        if (netWorkInfo != null&&netWorkInfo.isAvailable()) {
            return netWorkInfo.getTypeName();
        } else {
            return null;
        }
    }
    /**
     * 设置状态栏的颜色
     * @param activity
     * @param colorId
     */
    public static void setStatusBarColor2(Activity activity, int colorId) {
        //只有在5.0以上设置沉浸式状态栏才可以用
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            //设置状态栏颜色
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }
}
