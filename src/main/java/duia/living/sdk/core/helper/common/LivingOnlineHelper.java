/*
 * Reads live-room switches: fixed values for Aura, and the float-window switch from the online
 * config.
 */
package duia.living.sdk.core.helper.common;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.AppContext;

public class LivingOnlineHelper {

    /**
     * 直播 Aura 是否开启
     */
    public static boolean getLivingAuraIsOpen() {
        // Fixed to true; no config is read.
        boolean isOpen = true;

        return isOpen;
    }


    /**
     * 直播 上报时间
     */
    public static int getLivingAuraTime() {
        // Fixed at 10; no config is read.
        int time = 10;

        return time;
    }


    /**
     * 获取浮动窗是否打开
     */
    public static boolean getLivingFloatWindowIsOpen() {
        ConfigManager configManager = ConfigManager.getInstance();
        // The config is loaded before every read.
        configManager.load(AppContext.getContext());
        String value = configManager.getConfigValue(AppContext.getContext(), "new_living_floatwindow_isopen");
        Log.e("LivingOnlineHelper", "getLivingAuraTime: :" + value);
        // Only the exact value "false" turns the window off; null, "", or "FALSE" all give true.
        if (TextUtils.isEmpty(value) || !value.equals("false")) {
            return true;
        } else {
            return false;
        }
    }
}
