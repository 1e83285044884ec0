/*
 * Decides whether the device screen has a cutout and estimates its height in pixels from
 * vendor-specific checks. hasNotchScreen ORs several probes: a system property read by reflection
 * on one manufacturer, reflective calls into vendor classes, a package-manager feature query, and
 * a device model match. The reflective probes catch their failures and report false or 0 instead
 * of throwing. getDeviceBrand(Context) picks a height by brand substring: a reflective size query,
 * the system status bar height, or fixed dp fallbacks. All members are static, and the class keeps
 * no state.
 */
package duia.living.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evdanix.tool_core.utils.UiCommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏管理类
 */

public class NotchUtils {

    // 刘海屏
    private static final int VIVO_NOTCH = 0x00000020;
    //是否有圆角
    private static final int VIVO_FILLET = 0x00000008;

    /**
     * 是否有刘海屏
     *
     * @return true 为有刘海屏
     */
    public static boolean hasNotchScreen(Activity context) {
        // Short-circuit OR: the first true probe ends the check. getInt returns 0 off the matching
        // manufacturer, so that first test is false there.
        return getInt("ro.miui.notch", context) == 1 ||
                hasNotchAtHuawei(context) ||
                hasNotchAtOPPO(context) ||
                hasNotchAtVivo(context) ||
                isOtherNotch();
    }

    /**
     * 反射获取
     *
     * @param key 属性名
     */
    private static int getInt(String key, Activity context) {

        // Stays 0 when the manufacturer does not match or any reflective step fails.
        int result = 0;
        if (isXiaomi()) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = systemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                // The default value 0 means a missing property also reads as 0.
                params[1] = new Integer(0);
                // For a static method, invoke ignores its receiver argument, so passing the Class
                // object is accepted.
                result = (Integer) getInt.invoke(systemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 判断是否为华为刘海屏手机
     * 检测方式，根据API判断
     */
    private static boolean hasNotchAtHuawei(Context context) {
        try {
            // The inner catches turn Exceptions into false. The outer Throwable catch also absorbs
            // Errors such as linkage failures, which then reach the final return false.
            try {
                ClassLoader cl = context.getClassLoader();
                Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = cls.getMethod("hasNotchInScreen");
                // A null result would fail unboxing, and the Exception catch turns that into
                // false.
                return (boolean) method.invoke(cls);
            } catch (ClassNotFoundException e) {
                Log.e("hasNotchAtHuawei", " ClassNotFoundException");
                return false;
            } catch (NoSuchMethodException e) {
                Log.e("hasNotchAtHuawei ", "NoSuchMethodException");
                return false;
            } catch (Exception e) {
                Log.e("hasNotchAtHuawei", " Exception");
                return false;
            }
        } catch (Throwable throwable) {}
        return false;
    }

    /**
     * VIVO 刘海屏手机判断
     */
    private static boolean hasNotchAtVivo(Context context) {
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class<?> cls = cl.loadClass("android.util.FtFeature");
                Method method = cls.getMethod("isFeatureSupport", int.class);
                // VIVO_NOTCH is passed unchanged as the feature id to query.
                return  (boolean) method.invoke(cls, VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                Log.e("hasNotchAtVivo", "ClassNotFoundException");
                return false;
            } catch (NoSuchMethodException e) {
                Log.e("hasNotchAtVivo ", "NoSuchMethodException");
                return false;
            } catch (Exception e) {
                Log.e("hasNotchAtVivo", " Exception");
                return false;
            }
        } catch (Throwable throwable) {}
        return false;
    }

    /**
     * OPPO 是否是刘海屏
     */
    private static boolean hasNotchAtOPPO(Context context) {
        // Only a package-manager feature query, with no reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 判断厂商是不是Xiaomi
     *
     * @return true为Xiaomi
     */
    private static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }


    /**
     * 华为 获取刘海高度
     */
    private static int getNotchSizeAtHuawei(Context context) {
        // The {0, 0} default makes a failed lookup return 0 for the height element read below.
        int[] ret = new int[]{0, 0};
        try {
            //反射参数
            ClassLoader cl = context.getClassLoader();
            //获取HwNotchSizeUtil类
            Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            //获取方法，传入参数，得到返回值类型(getNotchSize())
            Method get = cls.getMethod("getNotchSize");
            //直接调用获取到的方法()
            ret = (int[]) get.invoke(cls);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * OPPO 获取刘海高度（取状态栏高度）
     */
    private static int getNotchSizeAtOppo(Context context) {
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * VIVO 刘海屏设备尺寸获取（取状态栏高度）
     */
    private static int getNotchSizeAtVivo(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * 获取手机品牌进而获取刘海屏高度
     */
    public static int getDeviceBrand(Context context) {
        // Trimming and upper-casing make the brand match case-insensitive, and the first matching
        // branch wins.
        String brand = android.os.Build.BRAND.trim().toUpperCase();
        if (brand.contains("HUAWEI")) {
            Log.d("device brand", "HUAWEI");

            return getNotchSizeAtHuawei(context);

        } else if (brand.contains("OPPO")) {

            Log.d("device brand", "OPPO");
            return getNotchSizeAtOppo(context);
        } else if (brand.contains("VIVO")) {

            Log.d("device brand", "VIVO");
            return getNotchSizeAtVivo(context);
        }
        // Devices not matched by brand get 46 dp when the model contains the checked string,
        // otherwise 32 dp, both converted to pixels.
        if (getSystemModel().contains("FS8018")) {
            return UiCommonUtils.dpToPx(46.0F);
        }
        return UiCommonUtils.dpToPx(32.0F);
    }

    /**
     * 获取手机系统版本号
     */
    private static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    private static boolean isOtherNotch() {
        // The same model match that gives the 46 dp height in getDeviceBrand(Context).
        if(getSystemModel().contains("FS8018")) {
            return true;
        }
        return false;
    }

    public static boolean isHUAWEIP10(){
        // Unlike getDeviceBrand(Context), this brand check is case-sensitive and not trimmed.
        return getDeviceBrand().contains("HUAWEI") && getSystemModel().contains("VTR-AL00");
    }
}
