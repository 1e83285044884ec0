/*
 * Each method looks up BridgingHelper by name on every call and invokes one of its methods, so
 * this module needs no compile-time link to it. The class object is passed as the receiver, which
 * Method.invoke ignores for static methods, so calls succeed only if the targets are static. When
 * the class or method is absent or the call throws, the error is logged with a stack trace and the
 * call does nothing more.
 */
package com.evdanix.integral.bridge;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;

/**
 * Reflectively forwards calls to the integral module's BridgingHelper.
 */
public class IntegralExportHelper {

    private static final String TAG = "IntegralExportHelper";

    /**
     * Holds the last listener passed to fetchVipBySku; it is replaced on each call and assigned
     * before the reflective lookup, so it is set even if that lookup fails.
     */
    private static IntegralCallback callback;

    public static void startTimerTask(int logType) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            Method m = clazz.getDeclaredMethod("createTimerTask", int.class);
            m.invoke(clazz, logType);
        } catch (Exception e) {
            Log.e(TAG, "(createLiving:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "查询直播积分任务失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    public static void stopTimerTask() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            Method m = clazz.getDeclaredMethod("removeTimerTask");
            m.invoke(clazz);
        } catch (Exception e) {
            Log.e(TAG, "(createLiving:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "清除直播积分任务失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    public static void checkTaskComplete(int logType) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            Method m = clazz.getDeclaredMethod("checkCompleteTask", int.class);
            m.invoke(clazz, logType);
        } catch (Exception e) {
            Log.e(TAG, "(createLiving:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "验证用户任务反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    public static void showRedeemDialog(FragmentManager fragmentManager) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            Method m = clazz.getDeclaredMethod("redeemDialogShow", FragmentManager.class);
            m.invoke(clazz, fragmentManager);
        } catch (Exception e) {
            Log.e(TAG, "(redeemDialogShow:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "积分兑换弹窗显示失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    public static void fetchVipBySku(int sku, IntegralCallback listener) {
        try {
            callback = listener;
            Class<?> clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            // The target takes only the SKU id as an int.
            Method m = clazz.getDeclaredMethod("getVipBySkuAndTime", int.class);
            m.invoke(clazz, sku);
        } catch (Exception e) {
            Log.e(TAG, "(getVipBySkuAndTime:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "获取SKU下的指定VIP" + "><><><><><");
            e.printStackTrace();
        }
    }
}
