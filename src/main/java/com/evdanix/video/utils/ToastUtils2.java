/*
 * Shows toasts on the main thread with a shared gravity, offsets and an optional custom view.
 * postToast queues showToast on the main Looper; showToast cancels the previous toast, builds a
 * new one, shows it and then resets the style fields. As a result, a custom view or offset set
 * beforehand applies to the next toast only. init must run first, because showToast and
 * resetToastState read the static context.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;

import java.lang.reflect.Field;

/**
 * 说明：Toast封装类
 */
public final class ToastUtils2 {

    private static Context context;
    /**
     * Bound to the main Looper, so posts from any thread run on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    private static View customView;
    private static int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    private static int yOffset;

    // 反射
    private static Field tnField;
    private static Field handlerField;

    static {
        // Looks up Toast's private mTN field and the mHandler field on its type and makes both
        // accessible; any failure leaves them null.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * An instance method that writes the static context; yOffset becomes 70dp in pixels, for
     * example 140 at density 2.
     */
    public void init(Context context) {
        this.context = context;
        yOffset = (int) (70 * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 设置提示框显示位置及偏移
     */
    public static void setGravityOffset(int gravity, int xOffset, int yOffset) {
        ToastUtils2.gravity = gravity;
        ToastUtils2.xOffset = xOffset;
        ToastUtils2.yOffset = yOffset;
    }

    /**
     * 设置自定义提示框样式，默认样式将失效
     */
    public static void setCustomView(View v) {
        ToastUtils2.customView = v;
    }

    /**
     * 发送短时间Toast
     */
    public static void postToast(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    private static void showToast(CharSequence text, int duration) {
        // Only one toast is kept: the previous one is cancelled before a new one is built.
        cancelToast();
        if (customView != null) {
            toast = new Toast(context);
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            // The text is used only when no custom view is set; with a custom view, the view
            // supplies the content.
            toast = Toast.makeText(context, text, duration);
        }

        // 设置样式
        toast.setGravity(gravity, xOffset, yOffset);

        toast.show();
        // Restores top-centre gravity, xOffset 0, yOffset 70dp and no custom view, so the style
        // settings last for a single toast.
        resetToastState();
    }

    private static void resetToastState() {
        customView = null;
        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        yOffset = (int) (70 * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 取消显示
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 显示自定义布局Toast
     * @param msg 提示信息
     */
    public static void showTextToast(String msg) {
        // Inflates the toast layout, fixes its text view height at 45dp and sets the message. That
        // layout becomes the custom view for the next posted toast, using the current gravity and
        // yOffset with xOffset forced to 0.
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.video_layout_toast, null);
        TextView tvToastVideo = (TextView) toastLayout.findViewById(R.id.tv_videotoast_video);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvToastVideo.getLayoutParams();
        layoutParams.height = CommonUtils2.dp2px(context,45.0F);
        tvToastVideo.setText(msg);
        setCustomView(toastLayout);
        setGravityOffset(gravity, 0, yOffset);
        postToast(msg);
    }
}
