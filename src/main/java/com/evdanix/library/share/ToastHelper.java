/*
 * Shows one toast at a time on the main thread, using the Application from ApplicationHolder, with
 * an optional custom view and position. setPosition and setCustomView change static state that the
 * next toast reads when its posted task runs. showToastInternal then cancels any earlier toast,
 * shows the new one and restores the defaults. Loading this class initializes ApplicationHolder,
 * so a failure there surfaces here too.
 */
package com.evdanix.library.share;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastHelper {
    private static Toast toast;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER;
    private static int xOffset = 0;
    /**
     * Converts 64dp to pixels, rounding by adding 0.5 before truncating: density 2.75 gives 176.5,
     * so 176; density 1.5 gives 96.5, so 96.
     */
    private static int yOffset = (int) (64 * ApplicationHolder.getApplication().getResources().getDisplayMetrics().density + 0.5); // default
    private static View customView;

    private static Field tnField;
    private static Field tnHandlerField;

    private static Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Reflects into Toast internals; any failure is ignored and leaves both fields null.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnHandlerField = tnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public static void setPosition(int gravity, int xOffset, int yOffset) {
        ToastHelper.gravity = gravity;
        ToastHelper.xOffset = xOffset;
        ToastHelper.yOffset = yOffset;
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    public static void showToast(final CharSequence text) {
        // Settings are read when this task runs, not at the call, so a setPosition made in between
        // still applies.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToastInternal(text, Toast.LENGTH_SHORT);
            }
        });
    }

    private static void showToastInternal(CharSequence text, int duration) {
        cancelToast();

        // With a custom view the text argument goes unused; the view must already show the
        // message.
        if (null != customView) {
            toast = new Toast(ApplicationHolder.getApplication());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(ApplicationHolder.getApplication(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();

        // Position and custom view therefore apply to a single toast only.
        resetConfig();
    }

    private static void resetConfig() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER;
        xOffset = 0;
        yOffset = (int) (64 * ApplicationHolder.getApplication().getResources().getDisplayMetrics().density + 0.5); // default
    }

    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }
    //自定义弹出中间的通知
    public static void showCenterMessage(String msg) {
        LayoutInflater l = LayoutInflater.from(ApplicationHolder.getApplication());
        View view=l.inflate(R.layout.duia_share_tc_toast_center_message, null);
        TextView tv_toast = (TextView)view.findViewById(R.id.tv_toast);
        ImageView iv_toast = (ImageView)view.findViewById(R.id.iv_toast);
        tv_toast.setText(msg);
        setCustomView(view);
        ToastHelper.setPosition(Gravity.CENTER, 0, 0);
        showToast(msg);
    }

}
