/*
 * Stores payment flow state as static getters and setters in one preferences file, named by
 * PREFS_NAME. The file holds an order id, source position and scene as strings, and the welcome,
 * book pay and book shop flags as booleans. Every access goes through PreferenceHelper with the
 * Application from AppContextHolder, so that context must resolve before any call.
 */
package pay.common;

import com.evdanix.library.util.PreferenceHelper;

public class PayPrefs {
    private static final String PREFS_NAME = "duia_pay_common";
    /**
     * Every key carries the pay_ prefix inside the shared file.
     */
    private static final String KEY_ORDERO_ID = "pay_orderId";
    private static final String KEY_IS_FROM_WELCOME = "pay_isFromWelcome";
    private static final String KEY_SOURCE_POSITION = "pay_sourcePosition";
    private static final String KEY_IS_BOOK_PAY = "pay_isBookPay";
    private static final String KEY_IS_BOOK_SHOP = "pay_isBookShop";
    private static final String KEY_SCENE = "pay_scene";


    public static String getOrderId() {
        // Returns an empty string when no order id was stored.
        return PreferenceHelper.getString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_ORDERO_ID, "");
    }

    public static void setOrderId(String token) {
        PreferenceHelper.commitString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_ORDERO_ID, token);
    }

    public static boolean isFromWelcome() {
        // Returns false until the flag is set; the other boolean flags use the same default.
        return PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_FROM_WELCOME, false);
    }

    public static void setFromWelcome(boolean isLogin) {
        PreferenceHelper.commitBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_FROM_WELCOME, isLogin);
    }

    public static String getSourcePosition() {
        // Returns an empty string when nothing is stored; getScene uses the same default.
        return PreferenceHelper.getString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_SOURCE_POSITION, "");
    }

    public static void setSourcePosition(String token) {
        PreferenceHelper.commitString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_SOURCE_POSITION, token);
    }

    public static String getScene() {
        return PreferenceHelper.getString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_SCENE, "");
    }

    public static void setScene(String token) {
        PreferenceHelper.commitString(AppContextHolder.getAppContext(), PREFS_NAME, KEY_SCENE, token);
    }

    public static boolean isBookPay() {
        return PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_BOOK_PAY, false);
    }

    public static void setBookPay(boolean isLogin) {
        PreferenceHelper.commitBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_BOOK_PAY, isLogin);
    }

    public static boolean isBookShop() {
        return PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_BOOK_SHOP, false);
    }

    public static void setBookShop(boolean isLogin) {
        PreferenceHelper.commitBoolean(AppContextHolder.getAppContext(), PREFS_NAME, KEY_IS_BOOK_SHOP, isLogin);
    }
}
