/*
 * Null-handling helpers for the live SDK: they throw or log on null, and turn possibly-null
 * objects or text into ints and strings with defaults.
 */
package duia.living.sdk.core.helper.common;

import android.text.TextUtils;
import android.util.Log;

public class LivingObjectHelper {

    /**
     * 判断对象是否为空
     * @param obj
     * @param message
     * @param <T>
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message, boolean isThrow) {
        if (obj == null) {
            if (isThrow) {
                // With isThrow true this defers to the throwing overload; with false it only logs
                // the message and returns null.
                requireNonNull(obj, message);
            } else {
                Log.e("LivingObjectHelper", message);
            }
        }

        return obj;
    }

    public static int requireIntNull(Object obj) {
        if (obj == null) {
            return 0;
        }
        // The value's string form is parsed, so Integer 12 and "12" both give 12, while "abc"
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(obj));
    }

    public static int requireIntNull(Object obj, int preset) {
        if (obj == null) {
            // Only null returns preset; for example requireIntNull(null, 5) gives 5.
            return preset;
        }
        return Integer.parseInt(String.valueOf(obj));
    }

    public static String requireStrNull(String obj) {
        if (TextUtils.isEmpty(obj)) {
            // null or "" gives "". Otherwise every "null" substring is removed, so "nullname"
            // becomes "name".
            return "";
        } else if (obj.contains("null")) {
            return obj.replace("null", "");
        }
        return obj;
    }
}
