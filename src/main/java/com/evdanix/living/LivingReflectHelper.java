/*
 * Calls into a live-streaming module with no compile-time dependency on it. Each method loads a
 * class by its full name, finds a declared method with an exact parameter list and invokes it
 * statically, passing its arguments through. Any failure is caught, logged under the APPReflect
 * tag and swallowed. Methods that return a value fall back to null or an empty string. The helpers
 * keep no state of their own.
 */
package com.evdanix.living;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 直播反射相关工具
 *
 */
public class LivingReflectHelper {


    /**
     * 大班业务初始化
     *
     */
    public static void initLivingCreater(HashMap<String, Object> map) {
        // The lookup needs a parameter type of exactly HashMap. A target declared with Map would
        // not be found and would end in the catch block.
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.helper.init.LivingCreater");
            Method targetMethod = aClass.getDeclaredMethod("reflectInit", HashMap.class);
            targetMethod.invoke(aClass, map);
        } catch (Exception e) {
            Log.e("APPReflect", "(initLivingCreater:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><大班初始化失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 直播生命周期初始化
     *
     */
    public static void initLivingLifecycle(BroadcastReceiver callback) {
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.utils.LivingJumpAppUtils");
            Method targetMethod = aClass.getDeclaredMethod("reflectInit", BroadcastReceiver.class,String.class,String.class);
            // The second string is a comma-separated list of six class names, and the first string
            // also appears in that list. The target receives these literals unchanged.
            targetMethod.invoke(aClass, callback,"PayWebViewActivity","PayWebViewActivity,QbankAnswerActivity,QbankVideoActivity,VideoPlayActivity,ForumHomeActivity,RecordActivity");
        } catch (Exception e) {
            Log.e("APPReflect", "(initLivingLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播周期反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 关闭直播
     */
    public static void shutLivingActivity() {
        // The target takes no arguments, so no parameter types are passed to the lookup.
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.utils.LivingJumpAppUtils");
            Method targetMethod = aClass.getDeclaredMethod("shutLivingActivity");
            targetMethod.invoke(aClass);
        } catch (Exception e) {
            Log.e("APPReflect", "(shutLivingActivity:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><关闭失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 直播初始化
     *
     */
    public static void initLivingSplash(Activity activity) {
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.utils.LivingJumpAppUtils");
            Method targetMethod = aClass.getDeclaredMethod("reflectSplashInit", Activity.class);
            targetMethod.invoke(aClass, activity);
        } catch (Exception e) {
            Log.e("APPReflect", "(initLivingSplash:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播初始化失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Receives three strings in one call.
     */
    public interface LivingCallback {
        void onResult(String broadContent, String broadQQ, String broadQQQunNum);
    }

    /**
     * 直播绑定生命周期
     *
     */
    public static Application.ActivityLifecycleCallbacks bindLivingCycle(String skuBroadRelation) {
        // Callers get null on any failure, so they must check the result before registering it
        // with an Application.
        try {
            Log.e("APPReflect", "(initLivingCycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 绷定生命周期");
            Class<?> aClass = Class.forName("duia.living.sdk.core.utils.LivingJumpAppUtils");
            Method targetMethod = aClass.getDeclaredMethod("reflectAppLifecycle", String.class);
            // If the target returns an object of another type, the cast throws and the catch block
            // returns null. A null from the target passes through unchanged.
            return (Application.ActivityLifecycleCallbacks) targetMethod.invoke(aClass, skuBroadRelation);
        } catch (Exception e) {
            Log.e("APPReflect", "(initLivingCycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播绑定生命周期失败><><><><><");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化直播礼物
     *
     */
    public static void initLivingGift() {
        // Every declared constructor is made accessible, then each one is used to create an
        // instance that gets reflectInit called on it. newInstance is called with no arguments, so
        // a constructor that takes parameters throws. That exception is caught outside the loop
        // and ends it.
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.helper.init.chain.interceptor.ChatEmojiInterceptor");
            Constructor<?>[] declaredConstructors = aClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            for (Constructor<?> con : declaredConstructors) {
                // After setAccessible(true) succeeds, this check holds for every constructor, so
                // it does not filter any out.
                if (con.isAccessible()) {
                    Object interceptor = con.newInstance();
                    // getMethod finds only public methods, including inherited ones.
                    Method reflectInit = aClass.getMethod("reflectInit");
                    reflectInit.invoke(interceptor);
                }
            }
        } catch (Exception e) {
            Log.e("APPReflect", "(initLivingGift:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><礼物初始化失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取直播跳转登录的位置
     *
     */
    public static String getLoginPosition(String skuBroadRelation) {
        // Returns an empty string on any failure. It returns null only if the target itself
        // returns null.
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.utils.tongji.LivingTongjiUtil");
            Method targetMethod = aClass.getDeclaredMethod("getLivingToLoginPos", String.class);
            return (String) targetMethod.invoke(aClass, skuBroadRelation);
        } catch (Exception e) {
            Log.e("APPReflect", "(getLivingToLoginPos:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><分享反射失败><><><><><");
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 直播登录成功回调
     *
     */
    public static void onLivingShare(Intent data, boolean isSuccess, int skuID, String sourceId, String url) {
        // The lookup uses primitive boolean and int. invoke boxes the arguments and the method
        // unboxes them, so the target must declare primitives and not wrappers.
        try {
            Class<?> aClass = Class.forName("duia.living.sdk.core.helper.common.LivingLoginHelper");
            Method targetMethod = aClass.getDeclaredMethod("livingToLoginSuccess", Intent.class, boolean.class, int.class, String.class, String.class);
            targetMethod.invoke(aClass, data, isSuccess, skuID, sourceId, url);
        } catch (Exception e) {
            Log.e("APPReflect", "(onLivingShare:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><分享反射失败><><><><><");
            e.printStackTrace();
        }
    }
}
