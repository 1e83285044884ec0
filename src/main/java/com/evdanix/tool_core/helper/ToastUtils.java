/*
 * Shows toasts either as plain text or through a one-shot custom view and position. setCustomView
 * and setPosition stage these settings, and showWithDuration uses them for a single toast and then
 * restores the defaults. Only one toast is kept, and each show cancels the previous one first.
 * postToast and the message helpers run the show on the main looper, so they can be called from
 * any thread.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.tool_core.R;

import java.lang.reflect.Field;

/**
 * toast工具
 */
public final class ToastUtils {


    /**
     * 内容
     */
    private static Toast toast;

    /**
     * 位置
     */
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    private static int xOffset = 0;

    /**
     * Converts 64 dp to pixels and rounds: at density 2.75, 176 + 0.5 = 176.5 truncates to 176.
     */
    private static int yOffset = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);

    private static View customView;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Field tnField;

    private static Field tnHandlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnHandlerField = tnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设定位置
     */
    public static void setPosition(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setCustomView(View customView) {
        ToastUtils.customView = customView;
    }

    public static void postToast(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showWithDuration(text, Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Routes through showMessage, so the text appears in the light centered view rather than a
     * plain bottom toast.
     */
    public static void showToast(final CharSequence text) {
        showMessage(text.toString());
    }
    public static void showLong(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_LONG);
    }
    public static void showFormatted(String format, Object... args) {
        showFormattedWithDuration(format, Toast.LENGTH_LONG, args);
    }
    private static void showFormattedWithDuration(String format, int duration, Object... args) {
        showWithDuration(String.format(format, args), duration);
    }
    public static void showWithDuration(CharSequence text, int duration) {
        cancel();
        // With a custom view set, text is not used here, so the caller must already have written
        // it into the view.
        if (customView != null) {
            toast = new Toast(AppContext.getContext());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(AppContext.getContext(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        // Resetting after the show keeps the staged view and position from carrying over to the
        // next toast.
        resetState();
    }

    /**
     * 显示之后状态重置
     */
    private static void resetState() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        yOffset = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
    public static void showCenterMessage(boolean isLight, String msg) {
        // The view and CENTER position staged below are used when the posted runnable runs on the
        // main thread, and are reset after that show.
        View root = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tc_toast_center_message, null);

        View cl = root.findViewById(R.id.cl_toast);
        // isLight picks the day or the night rounded background drawable.
        int colorId = isLight ? R.drawable.tc_shape_radius_5_toast : R.drawable.tc_shape_radius_5_night_toast;
        cl.setBackgroundResource(colorId);

        TextView textView = root.findViewById(R.id.tv_toast);
        ImageView imageView = root.findViewById(R.id.iv_toast);


        textView.setText(msg);

        setCustomView(root);
        setPosition(Gravity.CENTER,0,0);

        postToast(msg);
    }

    public static void showMessage(String msg) {
        showCenterMessage(true, msg);
    }

}
