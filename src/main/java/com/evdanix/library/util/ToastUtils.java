/*
 * Keeps one shared Toast, created on first use and reused after that. Later calls only replace its
 * text and duration, so a new message replaces the one on screen instead of queuing behind it. The
 * int overloads first resolve the string resource. An exception from show() is printed and logged
 * rather than thrown.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 时间短的吐吐吐司
 */
public class ToastUtils {

    /**
     * Holds the Context given on the first call for as long as the class lives.
     */
    private static Toast toast;

    private static Integer gravity;


    public static void show(Context context,int msgRes){
        show(context,msgRes,Toast.LENGTH_SHORT);
    }
    //开发者自定义 Toast
    public static void show(Context context,Integer stringID, int len) {
        // The Integer is unboxed, so a null id throws before any toast is made.
        show(context, context.getResources().getString(stringID), len);
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    //开发者自定义 Toast2
    public static void show(Context context, String msg, int len) {

        // gravity is applied only when the toast is first created, so it does not reach the reused
        // toast.
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
        } else {
            toast.setText(msg);
            toast.setDuration(len);
        }

        // Exceptions from show() are caught so a toast failure never reaches the caller.
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.e("toastException",Log.getStackTraceString(e));
        }
    }

    /** show(Context, String) under the names the forum calls. */
    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }
}
