/*
 * Reports analytics events by calling MobclickAgent.onEvent through reflection, so this class has
 * no compile-time link to that library. If the class or method is absent, or the call fails, the
 * error is printed and logged with an "Umeng:" prefix, and the method returns.
 */
package duia.living.sdk.core.utils.tongji;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间-友盟事件统计打点
 */

public class UmengTJHelper {


    /**
     * 直播-友盟事件统计
     */

    public static void UmengEvent(String event, Map<String, String> map) {

        // The method returns early only when both arguments are null; a call with just one of them
        // null still goes through.
        if (event == null && map == null) {
            return;
        }
        final Application app = AppContext.getApplication();
        Class clazz;
        try {
            clazz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clazz.getMethod("onEvent", new Class[]{Context.class, String.class, Map.class});
            if (method != null) {
                // onEvent is static, so the receiver argument is ignored; the application context
                // is passed as its first parameter.
                method.invoke(clazz, app, event, map);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        }
    }

    /**
     * 直播-友盟事件统计
     * 点击小窗口退出
     */
    public static void tjShowFloatWindow() {
        // Sends the fixed "living_float_window" event with a single-entry map.
        final Map<String, String> map = new HashMap<>();
        map.put("show_float_window_success", "直播退出展示小窗口");
        UmengEvent("living_float_window", map);
    }

}
