/*
 * Hands a LivingVodBean2 to a live module that is looked up by class name at runtime, with no
 * compile-time link to it. The bean is turned into JSON with Gson and passed to a static String
 * method found through reflection. The two entry points differ only in the target method name. If
 * the class or method is missing, or the call throws, the exception is logged and swallowed, so
 * callers get no failure signal.
 */
package com.evdanix.living;

import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;

/**
 * 直播点播跳转
 *
 */
public class LivingJumpHelper {
    /**
     * 直播跳转
     *
     */

    public static void jumpLivingSdk(LivingVodBean2 bean) {
        // getDeclaredMethod needs the method to be declared on that exact class with a single
        // String parameter. The class object passed to invoke serves only as a receiver, which a
        // static method ignores.
        try {
            String beanStr = new Gson().toJson(bean);
            Class<?> aClass = Class.forName("duia.living.sdk.core.helper.jump.LivingVodHelper");
            Method jumpLiving = aClass.getDeclaredMethod("jumpLivingSDK", String.class);
            jumpLiving.invoke(aClass, beanStr);
        } catch (Exception e) {
            Log.e("jumpLivingSDK>>[lb]><><><><><><先挂载直播模块点击才能生效><><><><><><", "", false, "APPLivingVodHelper" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            Log.e("jumpLivingSDK>>[lb]><><><><><><跳转直播反射失败><><><><><><", "", false, "APPLivingVodHelper" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }


    /**
     * 点播回放跳转
     *
     */
    public static void jumpLivingReplay(LivingVodBean2 bean) {
        // Same flow as jumpLivingSdk, but the target method is jumpLivingHuiFang.
        try {
            String beanStr = new Gson().toJson(bean);
            Class<?> aClass = Class.forName("duia.living.sdk.core.helper.jump.LivingVodHelper");
            Method jumpLiving = aClass.getDeclaredMethod("jumpLivingHuiFang", String.class);
            jumpLiving.invoke(aClass, beanStr);
        } catch (Exception e) {
            Log.e("jumpLivingHuiFang>>[lb]><><><><><><先挂载直播模块点击才能生效><><><><><><", "", false, "APPLivingVodHelper" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            Log.e("jumpLivingHuiFang>>[lb]><><><><><><跳转回放反射失败><><><><><><", "", false, "APPLivingVodHelper" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }
}
