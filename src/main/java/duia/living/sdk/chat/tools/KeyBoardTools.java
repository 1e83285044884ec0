/*
 * Tracks the soft keyboard and emoji panel state of a chat input by watching layout passes of the
 * activity's decor view, and bundles input-method, focus, system-bar and screen-size helpers.
 * observeSoftKeyboard registers a global layout listener. On each pass it estimates the keyboard
 * height from the visible window frame, corrects it with the navigation bar size from
 * getNavigationBarInfo, and reports through OnSoftKeyboardChangeListener. The listener stores
 * itself in onGlobalLayoutListener so removeGlobalOnLayoutListener can detach it later.
 */
package duia.living.sdk.chat.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.chat.widget.EmojiLayout;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyBoardTools {

    private InputMethodManager imm;
    /**
     * Null until the first layout callback runs, so removeGlobalOnLayoutListener called before
     * then removes nothing; it holds only the listener that fired most recently.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;//保存监听以便移除
    boolean showEmoji;
    boolean showKB;

    public KeyBoardTools(Context context) {
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 监听软键盘的开启及隐藏
     * @param activity Activity
     * @param rlBottomMenu 操作菜单根布局
     * @param ll_emoji_layout 表情tab所在布局
     * @param et_chat_content 输入框
     * @param onSoftKeyboardChangeListener 监听的接口函数
     */
    public void observeSoftKeyboard(final Activity activity,
                                    final BottomMenuControl rlBottomMenu,
                                    final EmojiLayout ll_emoji_layout,
                                    final EditText et_chat_content,
                                    final OnSoftKeyboardChangeListener onSoftKeyboardChangeListener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int orientation = activity.getResources().getConfiguration().orientation;
                onGlobalLayoutListener = this;
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);
                int rootViewDisplayHeight = decorView.getRootView().getHeight();//页面展示高度 + 键盘 + 虚拟按键
                NavigationBarInfo info = getNavigationBarInfo(activity);
                int navigationHeight = 0;//虚拟按键高度
                if (info.isHasNavigationBar()) {//有虚拟按键
                    navigationHeight = info.getmPoint().y;
                }
                // Gap between the full root height and the bottom of the visible frame. E.g. root
                // 2340 with frame bottom 1400 gives 940 for a raised keyboard, while frame bottom
                // 2214 with a 126px bar gives 126, the bar alone.
                int keypadHeight = rootViewDisplayHeight - r.bottom;//软键盘高度or上部分高度
                // In landscape the heights are only logged and the listener is never called.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    LoggerHelper.e("onGlobalLayout>>[横屏]>>"+rootViewDisplayHeight+">"+keypadHeight+">"+r.bottom, "", false,
                            "KeyBoardTools>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    // A gap of zero, or exactly the bar height, means no keyboard; the emoji
                    // panel's visibility then decides whether the panel is reported as shown.
                    // Without a panel the method returns with no callback.
                    if (keypadHeight == 0 || keypadHeight == navigationHeight) {
                        if (ll_emoji_layout == null) {
                            return;
                        }
                        if (ll_emoji_layout.getVisibility() == View.GONE) {
                            onSoftKeyboardChangeListener.onKBEmojiChange(false, false);//键盘隐藏
                        } else {
                            onSoftKeyboardChangeListener.onKBEmojiChange(false, true);//表情展示
                            LoggerHelper.e("onGlobalLayout>>[键盘]>>表情显示", "", false,
                                    "KeyBoardTools>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else if (keypadHeight > navigationHeight && keypadHeight > 150) {
                        // Only a gap larger than both the bar height and 150px counts as a raised
                        // keyboard.
                        onSoftKeyboardChangeListener.onKBEmojiChange(true, false);//键盘弹出
                    } else if(keypadHeight <= navigationHeight && keypadHeight > 0){//部分输入法（自带虚拟按键）
                        onSoftKeyboardChangeListener.onKBEmojiChange(false, false);//键盘隐藏
                        LoggerHelper.e("onGlobalLayout>>[]>>heightDiff:" + keypadHeight + ">>navigationBarHeight:" + navigationHeight, "", false,
                                "键盘KeyBoardTools>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }else if(UiCommonUtils.getRealDisplaySize(activity.getWindowManager(), 1) - r.bottom == keypadHeight
                            && navigationHeight == 0){
                        // Reached when no bar was detected, the gap is negative or 1..150, and
                        // UiCommonUtils.getRealDisplaySize minus the frame bottom equals the gap.
                        // Only a hidden keyboard with the panel gone is reported here; every other
                        // case stays silent.
                        if (ll_emoji_layout == null) {
                            return;
                        }
                        if (ll_emoji_layout.getVisibility() == View.GONE) {
                            onSoftKeyboardChangeListener.onKBEmojiChange(false, false);//键盘隐藏
                        }
                    }
               }
            }
        });
        if (et_chat_content != null) {
            // Tapping the input while the emoji panel is visible hides the panel and reports the
            // keyboard as shown; with the panel hidden the tap reports nothing.
            et_chat_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_emoji_layout != null && ll_emoji_layout.getVisibility() == View.VISIBLE) {
                        ll_emoji_layout.setVisibility(View.GONE);
                        onSoftKeyboardChangeListener.onKBEmojiChange(true, false);
                    }
                }
            });
        }
    }

    protected void hideBottomUIMenu(Activity activity) {
        // On API 12 to 18 the decor view's flags are set to the value of View.GONE. From 19 on,
        // the navigation and status bars are hidden in immersive sticky mode, so a swipe shows
        // them only briefly. Below 12 nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN; //隐藏导航栏 | 沉浸式粘性（弹出显示，隐藏）
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 软键盘收起或弹出的监听回调
     */
    public interface OnSoftKeyboardChangeListener {
        /**
         * showKB means the keyboard is up and showEmoji means the emoji panel is visible; the code
         * never passes true for both.
         */
        void onKBEmojiChange(boolean showKB, boolean showEmoji);
    }

    public void removeGlobalOnLayoutListener(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        if (onGlobalLayoutListener != null) {
            if (Build.VERSION.SDK_INT < 16) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    /**
     * Looks up the platform dimen by name; if the lookup returns 0, getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Same lookup pattern as getStatusBarHeight, with the same exception when the dimen is absent.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    public void hideKeyboard(View editView){
        imm.hideSoftInputFromWindow(editView.getApplicationWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void showKeyboard(View editView){
        imm.showSoftInput(editView,0);
    }

    /**
     * 清除输入框焦点
     * @param editView
     */
    public void closeFouse(View editView){
        // Focusability is removed before clearFocus so the view cannot take focus back on the next
        // touch.
        editView.setFocusableInTouchMode(false);
        editView.setFocusable(false);
        editView.clearFocus();
    }
    /**
     * 输入框重新获取焦点
     * @param editView
     */
    public void openFouse(View editView){
        // Focusability is restored first because requestFocus fails on a view that cannot take
        // focus.
        editView.setFocusableInTouchMode(true);
        editView.setFocusable(true);
        editView.requestFocus();
    }
    /**
     * Result of getNavigationBarInfo: whether a bar exists, its side as a Surface rotation, and
     * its size as width by height in mPoint.
     */
    private static class NavigationBarInfo{
        private Point mPoint; //虚拟按键的尺寸
        private int orientation; //旋转角度
        private boolean isHasNavigationBar;

        NavigationBarInfo() {
        }

        Point getmPoint() {
            return mPoint;
        }

        void setmPoint(Point mPoint) {
            this.mPoint = mPoint;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        boolean isHasNavigationBar() {
            return isHasNavigationBar;
        }

        void setHasNavigationBar(boolean b) {
            this.isHasNavigationBar = b;
        }

    }

    /**
     * Compares the real display size with the app-usable size. A narrower usable width means a
     * side bar, stored as (bar width, usable height); a shorter usable height means a bottom bar,
     * stored as (usable width, bar height). E.g. real 1080x2340 with usable 1080x2214 gives a
     * bottom bar of 1080x126; otherwise mPoint is (0, 0).
     */
    private static NavigationBarInfo getNavigationBarInfo(Context context) {
        NavigationBarInfo info = new NavigationBarInfo();
        Point realP = getRealScreenSize(context);
        Point appUsableP = getAppUsableScreenSize(context);
        if (appUsableP.x < realP.x) {//右边出现虚拟按键
            info.setHasNavigationBar(true);
            info.setOrientation(Surface.ROTATION_90);
            info.setmPoint(new Point(realP.x - appUsableP.x, appUsableP.y));
        } else if (appUsableP.y < realP.y) {//底部出现虚拟按键
            info.setHasNavigationBar(true);
            info.setOrientation(Surface.ROTATION_0);
            info.setmPoint(new Point(appUsableP.x, realP.y - appUsableP.y));
        }else {
            info.setmPoint(new Point());
            info.setOrientation(Surface.ROTATION_0);
            info.setHasNavigationBar(false);
        }
        return info;
    }

    /**
     * Display.getSize leaves out system decorations such as the navigation bar, which is what
     * makes the comparison in getNavigationBarInfo find one.
     */
    private static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // API 17 and up use getRealSize, and 14 to 16 call the raw size methods by reflection,
        // swallowing any failure. Below 14, or when a call fails, the coordinate stays 0, so the
        // usable size cannot be smaller and no bar is detected on that axis.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Class c = android.view.Display.class;
                Method getRawWidth = c.getMethod("getRawWidth");
                Method getRawHeight = c.getMethod("getRawHeight");
                size.x = (Integer) getRawWidth.invoke(display);
                size.y = (Integer) getRawHeight.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return size;
    }
}
