/*
 * Keeps live-session UI flags and guide counters in one shared preferences file named by
 * DUIA_SHARE_COMMON, reading and writing through PreferenceHelper with the application from
 * AppContext. Each setter and getter pair uses the same key, built by appending a suffix directly
 * to LIVING_SP_KEY_BASE with no separator, e.g. "duia_share_living" + "CourseMenuAnim" gives
 * "duia_share_livingCourseMenuAnim". A getter called before its setter returns the default: false
 * for flags, 0 for counts.
 */
package duia.living.sdk.core.helper.common;

import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.tool_core.helper.AppContext;

/**
 * 类描述：直播相关的SharedPreferences存储统一在这里，key统一以 duia_share_living 开头
 */
public class livingSharePreHelper {
    //通用用的类名
    private static final String DUIA_SHARE_COMMON = "duia_share_common";
    //所有存储的key值前缀
    private static final String LIVING_SP_KEY_BASE = "duia_share_living";


    /**
     * 设置 - 直播开始时CourseMenu打开的动画
     */
    public static void setCourseMenuAnimIsStart(boolean isStart) {
        // The key suffix here must match the one in getCourseMenuAnimIsStart exactly, or the
        // getter keeps returning its default.
        PreferenceHelper.putBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "CourseMenuAnim", isStart);
    }

    public static boolean getCourseMenuAnimIsStart() {
        // Returns false until setCourseMenuAnimIsStart has stored a value.
        return PreferenceHelper.getBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "CourseMenuAnim", false);
    }

    /**
     * 设置 - 是否显示双击屏幕的引导
     */
    public static void setIsShowDoubleClickGuide(boolean isShowDoubleClickGuide) {
        PreferenceHelper.putBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowDoubleClickGuide", isShowDoubleClickGuide);
    }

    public static boolean getIsShowDoubleClickGuide() {
        return PreferenceHelper.getBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowDoubleClickGuide", false);
    }

    /**
     * 设置 - 分享引导出现的次数
     */
    public static void setShowShareGuideCount(int showShareGuide) {
        // Stores the given number as is; nothing in this class increments it, so a caller must
        // read the count, change it and write it back.
        PreferenceHelper.putInt(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowShareGuideCount", showShareGuide);
    }

    public static int getShowShareGuideCount() {
        // Returns 0 when no count has been stored yet.
        return PreferenceHelper.getInt(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowShareGuideCount", 0);
    }

    /**
     * 设置 - 咨询引导出现的次数
     */
    public static void setShowConsultGuideCount(int showShareGuideCount) {
        PreferenceHelper.putInt(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowConsultGuideCount", showShareGuideCount);
    }

    public static int getShowConsultGuideCount() {
        return PreferenceHelper.getInt(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "ShowConsultGuideCount", 0);
    }

    /**
     * 设置 - 是否显示浮窗
     */
    public static void setIsShowFloatView(boolean isShowFloatView) {
        // Shares the file with the other flags; only the "IsShowFloatView" suffix keeps it apart.
        PreferenceHelper.putBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "IsShowFloatView", isShowFloatView);
    }

    public static boolean getIsShowFloatView() {
        // Returns false, meaning no float view, until a value is stored.
        return PreferenceHelper.getBoolean(AppContext.getApplication(), DUIA_SHARE_COMMON, LIVING_SP_KEY_BASE + "IsShowFloatView", false);
    }


}
