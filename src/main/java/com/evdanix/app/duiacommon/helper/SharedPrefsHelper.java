package com.evdanix.app.duiacommon.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's own stored state: the chosen sku and subject, the once-shown dialogs and flags, and
 * what push messages leave for the screens. Several callers name one value differently (the sku
 * as stored id or sku id, the subject as subject key or subject id); each such pair reads and
 * writes one key.
 */
public class SharedPrefsHelper {
    private static final String FILE = "duia_app_common";
    private static final String SKU = "sku_id";
    private static final String SKU_NAME = "sku_name";
    private static final String VIRTUAL_SKU = "virtual_sku";
    private static final String SUBJECT_ID = "subject_id";
    private static final String SUBJECT_NAME = "subject_name";
    private static final String TIKU_SUBJECT_ID = "tiku_subject_id";
    private static final String TIKU_SUBJECT_NAME = "tiku_subject_name";
    private static final String NAME_CARD_PUSH = "name_card_push";

    /**
     * The subject chosen last in this run; -1 after a logout.
     */
    public static int lastSubjectId = -1;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The chosen sku; -1 until one is chosen.
     */
    public static int getStoredId(Context context) {
        return prefs(context).getInt(SKU, -1);
    }

    public static void setStoredId(Context context, int sku) {
        put(context, SKU, sku);
    }

    public static int getSkuId(Context context) {
        return getStoredId(context);
    }

    public static String getCurrentSkuName(Context context) {
        return prefs(context).getString(SKU_NAME, "");
    }

    public static void setCurrentSkuName(Context context, String name) {
        put(context, SKU_NAME, name);
    }

    public static String getSkuName(Context context) {
        return getCurrentSkuName(context);
    }

    /**
     * The id of the chosen big-main entry; -1 until one is chosen.
     */
    public static int getCurrentVirtualSku(Context context) {
        return prefs(context).getInt(VIRTUAL_SKU, -1);
    }

    public static void setCurrentVirtualSku(Context context, int id) {
        put(context, VIRTUAL_SKU, id);
    }

    public static void setStoredIndex(Context context, int id) {
        setCurrentVirtualSku(context, id);
    }

    /**
     * The chosen subject's id; "-1" until one is chosen.
     */
    public static String getCurrentSubjectKey(Context context) {
        return prefs(context).getString(SUBJECT_ID, "-1");
    }

    public static void setCurrentSubjectKey(Context context, String subjectId) {
        put(context, SUBJECT_ID, subjectId);
    }

    public static String getSubjectId(Context context) {
        return getCurrentSubjectKey(context);
    }

    public static void setSubjectId(Context context, String subjectId) {
        setCurrentSubjectKey(context, subjectId);
    }

    public static String getSubjectName(Context context) {
        return prefs(context).getString(SUBJECT_NAME, "");
    }

    public static void setSubjectName(Context context, String name) {
        put(context, SUBJECT_NAME, name);
    }

    public static void setCurrentSubjectName(Context context, String name) {
        setSubjectName(context, name);
    }

    public static String getMockSubjectName(Context context) {
        return getSubjectName(context);
    }

    public static String getTikuSubjectId(Context context) {
        return prefs(context).getString(TIKU_SUBJECT_ID, "-1");
    }

    public static void setTikuSubjectId(Context context, String tikuSubjectId) {
        put(context, TIKU_SUBJECT_ID, tikuSubjectId);
    }

    public static void setCurrentTikuSubjectId(Context context, String tikuSubjectId) {
        setTikuSubjectId(context, tikuSubjectId);
    }

    /**
     * The question bank's subject id as a number; -1 when none is stored or it is not a number.
     */
    public static long getCurrentTikuSubjectId(Context context) {
        try {
            return Long.parseLong(getTikuSubjectId(context));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getTikuSubjectName(Context context) {
        return prefs(context).getString(TIKU_SUBJECT_NAME, "");
    }

    public static void setTikuSubjectName(Context context, String name) {
        put(context, TIKU_SUBJECT_NAME, name);
    }

    public static void setCurrentTikuSubjectName(Context context, String name) {
        setTikuSubjectName(context, name);
    }

    /**
     * The list of big-main entries the app may switch between, as last loaded.
     */
    public static void saveBigMainList(Context context, List<BigMainBean> list) {
        put(context, "big_main_list", new Gson().toJson(list));
    }

    public static String getBigMainList(Context context) {
        return prefs(context).getString("big_main_list", "");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isShownToday(Context context, String key) {
        return today().equals(prefs(context).getString("today_" + key, ""));
    }

    public static void markShownToday(Context context, String key) {
        put(context, "today_" + key, today());
    }

    public static boolean isCommDialogShown(Context context, String key) {
        return prefs(context).getBoolean("dialog_" + key, false);
    }

    public static void setCommDialogShown(Context context, String key) {
        put(context, "dialog_" + key, true);
    }

    public static boolean isFlagSet(Context context, String key) {
        return prefs(context).getBoolean("flag_" + key, false);
    }

    public static void setFlag(Context context, String key) {
        put(context, "flag_" + key, true);
    }

    /**
     * Whether the home screen's guide over the exercise entry has been shown.
     */
    public static boolean isGuideDialogShown(Context context) {
        return isFlagSet(context, "guide_dialog");
    }

    public static void setGuideDialogShown(Context context) {
        setFlag(context, "guide_dialog");
    }

    public static String getCommFlagOrDefault(Context context, String key, String defaultValue) {
        return prefs(context).getString("comm_" + key, defaultValue);
    }

    public static void setCommFlag(Context context, String key, String value) {
        put(context, "comm_" + key, value);
    }

    public static boolean isNameCardPush(Context context) {
        return prefs(context).getBoolean(NAME_CARD_PUSH, false);
    }

    public static void setNameCardPush(Context context, boolean push) {
        put(context, NAME_CARD_PUSH, push);
    }

    /**
     * The last name-card push, kept for a screen opened after it arrived.
     */
    public static void saveNameCardPushInfo(Context context, String userId, String type, String scene) {
        prefs(context).edit().putString("name_card_user", userId).putString("name_card_type", type)
                .putString("name_card_scene", scene).apply();
    }

    /**
     * A reward push that arrived while the app was in the background, kept per user.
     */
    public static void saveGold(Context context, String userId, Double money) {
        put(context, "gold_" + userId, String.valueOf(money));
    }

    public static void saveRecommend(Context context, String userId, String recommendCate) {
        put(context, "recommend_" + userId, recommendCate);
    }

    /**
     * Keeps the clock-in page's last result under its key.
     */
    public static void handleClockInResult(Context context, String key, String result) {
        put(context, "clock_in_" + key, result);
    }
}
