/*
 * Static helpers for screen measurement, unit conversion, drawn backgrounds, string and input
 * checks, soft keyboard hiding, and installed-app and network checks. Most read resources and
 * system services through AppContext.getContext(), so that context must be ready before they are
 * called; the rest take a Context or Activity from the caller. The string checks build on
 * isValidString, which treats null, blank text and the word "null" alike. Several methods measure
 * screen width differently: getScreenWidth leaves out system bar space, while getRealScreenWidth
 * and the reflective getRealDisplay methods include it.
 */
package com.evdanix.tool_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.unique_id.DuiaUniqueID;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI层基础公用工具类
 */
public class UiCommonUtils {

    /**
     * 屏幕真实宽度（因为各品牌手机有底部navigationBar，因此直接通过{@link DisplayMetrics
     * }获取屏幕宽度和真实宽度不一致）
     *
     * @return 屏幕真实宽度
     */
    public static int getRealScreenWidth() {

        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(
                Context.WINDOW_SERVICE);

        if (wm == null) {
            // 获取不到 WindowManager 时退回使用 DisplayMetrics 的宽度
            return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        }

        Point outPoint = new Point();

        // 获取屏幕分辨率大小，这里兼容下17版本才有的方法
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealSize covers the whole panel, system bars included. getSize, used on older
            // releases, reports only the area apps can use.
            wm.getDefaultDisplay().getRealSize(outPoint);
        } else {
            wm.getDefaultDisplay().getSize(outPoint);
        }

        return outPoint.x;
    }

    /**
     * 获得设备屏幕的宽度
     */
    public static int getScreenWidth(Context context, boolean fromDp) {
        WindowManager manager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // With fromDp the pixel width is divided by density and truncated, so 1080 px at density
        // 3.0 gives 360.
        return fromDp ? (int) (outMetrics.widthPixels / outMetrics.density) : outMetrics.widthPixels;
    }

    /**
     * 手机号格式：136****1234
     *
     * @param phoneNumber 原始号码
     * @return 处理后的手机
     */
    public static String maskPhoneNumber(String phoneNumber) {
        final String mask = "****";
        // The characters at index 3 to 6 are replaced by the mask, so "13612345678" becomes
        // "136****5678". replace throws when the text is shorter than three characters.
        StringBuffer stringBuffer = new StringBuffer(phoneNumber);
        return stringBuffer.replace(3, 7, mask).toString();
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(float dipValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int spToPx(float spValue) {
        // Uses scaledDensity, so the user's font size setting is part of the result, unlike
        // dpToPx.
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 通过代码生成圆角背景
     *
     * @param cornerDp    圆角的弧度
     * @param strokeWidth 边框宽度 (dp)
     * @param colorRes    边框颜色 color.xml中资源ID
     * @param solidColor  背景填充颜色 color.xml中资源ID
     */
    public static GradientDrawable createRoundedDrawable(int cornerDp, int strokeWidth, int colorRes, int solidColor) {
        // Both sizes are in dp and are converted here. The two color arguments are resource IDs,
        // not color values.
        int radius = dpToPx(cornerDp);
        int strokeWidth_px = dpToPx(strokeWidth);

        GradientDrawable gd = new GradientDrawable();

        String hexComponent = getHexColorString(colorRes);
        String hexComponent_solid = getHexColorString(solidColor);

        // getHexColorString drops the alpha byte and Integer.toHexString(255) is "ff", so both
        // colors end up fully opaque. A resource color 0x80123456 becomes "#ff123456".
        int strokeColor = Color.parseColor("#" + Integer.toHexString(255) + hexComponent);
        int solidBackgroundColor = Color.parseColor("#" + Integer.toHexString(255) + hexComponent_solid);

        gd.setColor(solidBackgroundColor);
        gd.setCornerRadius(radius);
        gd.setStroke(strokeWidth_px, strokeColor);

        return gd;
    }

    /**
     * 判断list集合是否为空
     *
     * @return false：为空 或者 长度为0
     */
    public static boolean isListNotEmpty(List list) {
        return null != list && list.size() > 0;
    }

    /**
     * 判断字符串是否为空
     *
     * @return false：为空 或者 全空格 或者 空串 或者等于"null"
     */
    public static boolean isValidString(String str) {
        // Trims before both checks and ignores case, so " NULL " is as invalid as "   ".
        return null != str && str.trim().length() > 0 && !str.trim().equalsIgnoreCase("null");
    }

    public static void writeBytesToFile(byte[] byteArray, File outFile) {
        try {
            // Opens the file without append, so existing content is replaced. Any failure,
            // including a failed open, is printed and not passed on.
            FileOutputStream fos = new FileOutputStream(outFile);

            fos.write(byteArray, 0, byteArray.length);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据颜色资源转为16进制字符串
     */
    public static String getHexColorString(int colorRes) {

        StringBuffer sb = new StringBuffer();
        int color = AppContext.getContext().getResources().getColor(colorRes);

        // Masks out red, green and blue in turn and shifts each down to 0..255; alpha is left out.
        // For 0xFF0A1B2C the parts 0x0A, 0x1B and 0x2C give "0a1b2c".
        sb.append(toHexComponent((color & 0x00ff0000) >> 16))
                .append(toHexComponent((color & 0x0000ff00) >> 8))
                .append(toHexComponent(color & 0x000000ff));

        return sb.toString();
    }

    /**
     * 通过10进制颜色获取16进制颜色
     */
    public static String toHexComponent(int component) {

        String hexString = Integer.toHexString(component);
        if (!UiCommonUtils.isValidString(hexString)) {
            return "00";
        }

        // Pads single digits to two, so 10 gives "0a" and 255 gives "ff".
        return hexString.length() == 1 ? "0" + hexString : hexString;
    }

    /**
     * 判断手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Checks validity and that the untrimmed length is exactly 11.
        return UiCommonUtils.isValidString(phoneNumber) && phoneNumber.length() == 11;
    }

    /**
     * 获取颜色
     */
    public static int getColorCompat(@ColorRes int color) {
        return ContextCompat.getColor(AppContext.getContext(), color);
    }


    public static String getStringById(@StringRes int stringRes) {
        return AppContext.getContext().getString(stringRes);
    }


    /**
     * 字符串中包含特殊字符结果集
     */
    public static boolean containsSpecialChar(String str) {

        boolean result = false;

        if (!isValidString(str)) {
            return result;
        }

        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        // The loop only sets the flag, so the result is true as soon as one character from the
        // class appears anywhere in str.
        Matcher matcher = Pattern.compile(regEx).matcher(str);

        while (matcher.find()) {
            result = true;
        }

        return result;
    }

    /**
     * 检测String是否包含特殊字符
     *
     * @param str 被检测的字符串
     */
    public static boolean containsIllegalChar(String str) {

        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        // True when str has any of the listed punctuation, or any character that
        // containsInvalidChar rejects.
        return m.find() || containsInvalidChar(str);

    }

    /**
     * 验证密码合法性
     *
     * @param pwd 被检测的字符串
     * @return 合法：true；非法：false
     */
    public static boolean isValidPassword(String pwd) {

        // The lookaheads require at least one digit, one letter and one of !@$#*_.? while the body
        // allows only those characters, 8 to 20 in all. "abc123!x" passes; "abcdefgh" fails for
        // lack of a digit and a symbol.
        Pattern pattern = Pattern
                .compile("^(?:(?=.*[0-9].*)(?=.*[A-Za-z].*)(?=.*[!@$#*_.?].*))[!@$#*_.?0-9A-Za-z]{8,20}$");

        Matcher matcher = pattern.matcher(pwd);

        return matcher.find();
    }

    /**
     * 是否安装微信
     */
    public static boolean isWeChatInstalled() {

        // 获取手机安装应用列表
        final PackageManager pm = AppContext.getContext().getPackageManager();

        // Walks the installed package list and compares each name exactly with the single package
        // name below.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {

                String pkgName = packages.get(i).packageName;

                // 匹配微信安装包
                if (pkgName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检测网络是否有连接
     *
     * @return true 网络ok
     */
    public static final boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        // Reports only what the active NetworkInfo says; no request is sent.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    public static void hideInputMethod(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here, which is caught and printed and nothing is hidden. Nothing happens either when
            // no view has focus.
            if (imm != null && ((Activity) context).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证邮箱合法性
     */
    public static boolean isEmailValid(String email) {
        Pattern p = Pattern.compile(
                "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

        // matches() needs the whole text to fit, with optional whitespace around it. The text must
        // be a local part of word characters with dot or dash groups, then a domain with at least
        // one dot and a letters-only last label, as in " a.b@x-y.com ".
        return p.matcher(email).matches();
    }

    /**
     * 比较字符串是否相等（带null检查）
     */
    public static boolean isStringEqual(String src, String dest) {

        // Null, blank and "null" all count as the same empty value, so isStringEqual(null, " null
        // ") is true. Two valid strings are compared exactly, without trimming, so "a" and "a "
        // differ.
        if (!isValidString(src)) {
            if (!isValidString(dest)) {
                return true;
            } else {
                return false;
            }

        } else {
            if (!isValidString(dest)) {
                return false;
            }
        }

        return src.equals(dest);
    }

    /**
     * 检验字符串是否有无效的符号字符
     */
    public static boolean containsInvalidChar(String value) {
        // Scans each char and stops at the first one isValidXmlChar rejects.
        int location = value.length();
        for (int i = 0; i < location; i++) {
            if (!isValidXmlChar(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidXmlChar(char ch) {
        // Accepts 0x00, tab, line feed, carriage return, and the ranges 0x20-0xD7FF and
        // 0xE000-0xFFFD. Other control codes, 0xFFFE, 0xFFFF and the surrogate range 0xD800-0xDFFF
        // are rejected, so a character outside the basic plane, stored as a surrogate pair, counts
        // as invalid.
        return ch == 0x00 || ch == 0x09 || ch == 0x0A || (ch == 0x0D) || ch >= 0x20 && ch <= 0xD7FF ||
                ch >= 0xE000 && ch <= 0xFFFD || ch >= 0x10000 && ch <= 0x10FFFF;
    }

    /**
     * 强制隐藏输入框
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        // When nothing has focus a new View stands in, so the call still has a view to take a
        // window token from.
        focusView = null == focusView ? new View(activity) : focusView;

        imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), 0);
        // If the input method is still active, the window's soft input mode is set to always
        // hidden, and this setting stays on that window after the call.
        if (imm.isActive()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * qq是否安装
     */
    public static boolean isQqInstalled(Context context) {

        // 获取手机安装应用列表
        final PackageManager pm = context.getPackageManager();

        // Same exact-name scan as the check above, but through the caller's context.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {

                String pkgName = packages.get(i).packageName;

                // 匹配qq安装包
                if (pkgName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检测是否存在虚拟按键
     */
    public static boolean hasNavigationBar() {

        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // getRealMetrics covers the whole display and getMetrics only the app area. A gap in
        // either dimension means system bars take space, so a side bar in landscape also counts.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * @param wm            窗口管理器
     * @param widthOrHeight 0:width,other:height
     * @return size
     */
    public static int getRealDisplaySize(WindowManager wm, int widthOrHeight) {
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // Calls Display.getRealMetrics through reflection. On any failure it prints and
            // returns 0, so 0 means the size is unknown. A widthOrHeight of 0 picks width; any
            // other value picks height.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            return widthOrHeight == 0 ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取Display真实的宽度
     */
    public static int getRealDisplayWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realWidth = 0;
        try {
            // The same reflective call as getRealDisplaySize, for width only, returning 0 on
            // failure.
            Class<?> c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * 获取当前设备的唯一标识；
     */
    public static String getUniqueId(Context context) {
        // Reads the id from the unique-ID library's singleton instance.
        return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
    }

    /**
     * 关于设置密码
     * 限制输入框的输入长度，字符长度不超过20（汉字计两个字符）
     **/
    public static void applyInputFilter(final EditText mEtPawCent1, final TextView textView) {
        mEtPawCent1.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Each CJK ideograph counts twice, and the whole existing text in dest is added to
                // the incoming source. With 19 ASCII characters already present, typing 2 more
                // gives 21 > 20, and the input is dropped by returning "".
                int destNumber = dest.toString().length() + countChineseChars(dest.toString()),
                        sourceNumber = source.toString().length() + countChineseChars(source.toString());
                if (destNumber + sourceNumber > 20) {
                    return "";
                } else {
                    if (source.equals("")) { // 删除等特殊字符，直接返回
                        textView.setVisibility(View.GONE);
                        return "";
                    }
                    // The source may contain only letters, digits and !@$#*_.? and anything else
                    // shows the hint view and drops the input. Returning null keeps the source
                    // unchanged.
                    String regex = "^[a-zA-Z0-9!@$#*_.?]+$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(source.toString());
                    if (!matcher.find()) {
                        textView.setVisibility(View.VISIBLE);
                        return "";
                    } else {
                        textView.setVisibility(View.GONE);
                        return null;
                    }
                }
            }
        }
        });
    }

    /**
     * 统计汉字个数（汉字占两个英文字符）
     */
    private static int countChineseChars(String sequence) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(sequence);
        int count = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    /** The real width differs from the usable one only where system bars take room. */
    public static boolean useRealWidth() {
        // Delegates to hasNavigationBar, so this is true for any gap between real and app metrics
        // in either dimension.
        return hasNavigationBar();
    }

    /** getRealScreenWidth under the name the live room's screen toggle calls. */
    public static int getRealWidth() {
        // Gives the same width as getRealScreenWidth, with system bar area included.
        return getRealScreenWidth();
    }
}
