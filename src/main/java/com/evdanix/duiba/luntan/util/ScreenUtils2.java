/*
 * Measures the screen, the visible window frame and the soft keyboard in pixels, and shows or
 * hides the keyboard. Keyboard height is display height minus the visible frame's top offset minus
 * the visible frame height. The last nonzero height is saved in preferences, so a call made while
 * the keyboard is hidden still returns a usable height. Several methods read the global context
 * from ApplicationHelper, so it must be set before they are called.
 */
package com.evdanix.duiba.luntan.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.unique_id.DuiaUniqueID;

public class ScreenUtils2 {

    public static boolean isKeyboardShowing(Activity activity) {
        // The keyboard counts as showing whenever the difference is nonzero. For example, 2340 -
        // 80 - 2260 = 0 means hidden.
        return getScreenHeight(activity) - getStatusBarHeight(activity) - getVisibleFrameHeight(activity) != 0;
    }

    /**
     * 键盘高度，计算结果为0时取上次保存的值
     */
    public static int getKeyboardHeight(Activity activity) {
        // 屏幕高度
        int screenHeight = getScreenHeight(activity);

        // 状态栏高度
        int statusBarHeightDp = getStatusBarHeight(activity);

        // 计算得到键盘高度
        int keyboardHeight = screenHeight - statusBarHeightDp - getVisibleFrameHeight(activity);
        // A zero result means no keyboard. In that case the stored height is returned, or the
        // built-in default if none was saved. A nonzero result, such as 2340 - 80 - 1400 = 860,
        // replaces the stored value.
        if (keyboardHeight == 0) {
            keyboardHeight = PreferenceHelper.getInt(ApplicationHelper.Companion.getMAppContext(), "KeyboardHeight", 787);
        } else {
            PreferenceHelper.putInt(ApplicationHelper.Companion.getMAppContext(), "KeyboardHeight", keyboardHeight);
        }
        return keyboardHeight;
    }

    public static int getAvailableHeight(Activity activity) {
        // Keyboard height falls back to the stored value when the keyboard is hidden, so the
        // result always assumes an open keyboard. For example, 2340 - 80 - 147 - 860 = 1253.
        return getScreenHeight(activity) -
                getStatusBarHeight(activity) -
                getToolbarHeight(activity) -
                getKeyboardHeight(activity);
    }

    public static int getToolbarHeight(Activity activity) {
        return dpToPx(56);
    }

    public static int dpToPx(int dp) {
        float density = ApplicationHelper.Companion.getMAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 56dp at density
        // 2.625 gives 147.0 + 0.5, which truncates to 147.
        return (int) (dp * density + 0.5);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top of the visible display frame stands in for the status-bar height.
        return r.top;
    }

    public static int getVisibleFrameHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * Hide keyboard.
     *
     * @param view View
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) ApplicationHelper.Companion.getMAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the keyboard attached to that view's window is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard.
     *
     * @param view View.
     */
    public static void showKeyboard(final View view) {
        view.requestFocus();
        // The show request is posted so it runs on a later pass of the view's message queue, after
        // requestFocus above. showSoftInput acts on a focused view.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) ApplicationHelper.Companion.getMAppContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            }
        });
    }

    /**
     * @return 得到手机UniqueID
     */
    @Deprecated
    public static String getUniqueDeviceId(Context mContext) {
        // The unique-id service value is preferred. Only when it is empty does the method fall
        // back to the "token" entry in the "mac" preferences, which has a fixed default.
        String token = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        SharedPreferences mac = mContext.getSharedPreferences("mac", 0);
        token = mac.getString("token", "020000000000");
        return token;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Height comes from the default display's metrics, in pixels.
        return outMetrics.heightPixels; //以像素为单位
    }
}
