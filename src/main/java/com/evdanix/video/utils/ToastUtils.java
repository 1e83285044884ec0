/*
 * Shows messages through one shared Toast that is created on first use and afterwards given new
 * text and duration. Before each show, the Toast's internal handler, reached by reflection in the
 * static initializer, is wrapped in SafeHandler. Exceptions raised while it handles messages are
 * then swallowed. If the reflected fields cannot be found, toasts still show, just without the
 * wrapper.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Built with the first caller's context and never cleared here; every later call reuses it.
     */
    private static Toast toast;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Field toastTnField;
    private static final Field toastHandlerField;

    static {
        Field field1;
        Field field2;
        // Looks up the Toast's "mTN" field and then the "mHandler" field of that field's type. If
        // either lookup fails, both stay null and wrapping is skipped.
        try {
            field1 = Toast.class.getDeclaredField("mTN");
            field1.setAccessible(true);
            field2 = field1.getType().getDeclaredField("mHandler");
            field2.setAccessible(true);
        } catch (Exception ignored) {
            field1 = null;
            field2 = null;
        }
        toastTnField = field1;
        toastHandlerField = field2;
    }


    /**
     * 显示Toast
     */
    public static void showToast(final Context context, final String message, final int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }

        // Because the Toast is reused, each call wraps whichever handler is set at that moment,
        // including a SafeHandler from an earlier call.
        replaceToastHandler(toast);
        toast.show();
    }

    /**
     * 显示Toast，并设置显示位置
     */
    public static void showToast(final Context context, final String message, final int duration, int gravity, int xOffset, int yOffset) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }

        // The gravity stays on the shared Toast, so later calls to the plain overload keep this
        // position.
        toast.setGravity(gravity, xOffset, yOffset);

        replaceToastHandler(toast);
        toast.show();
    }

    private static void replaceToastHandler(Toast toast) {
        if (toastTnField == null || toastHandlerField == null) return;

        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception ignored) {
        }
    }

    private static class SafeHandler extends Handler {
        private Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Exceptions from normal dispatch, covering message callbacks and handleMessage, are
            // caught and dropped.
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        /**
         * Delegating keeps the original handler's behavior; only the dispatch path above is
         * guarded.
         */
        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
}
