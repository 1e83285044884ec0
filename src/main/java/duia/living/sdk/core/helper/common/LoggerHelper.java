/*
 * Thin wrappers over the xlog Log class that skip null messages. In e, i and d the first argument
 * is the logged text and the last is the tag. A null text is dropped silently, or throws
 * NullPointerException with nullMessage when requireNonNull is true.
 */
package duia.living.sdk.core.helper.common;

import com.tencent.mars.xlog.Log;

public class LoggerHelper {
    /**
     * Throws only for null; an empty string passes.
     */
    public static void requireNonNull(String string, String nullMessage) {
        if (null == string) {
            throw new NullPointerException(nullMessage);
        }
    }

    public static void e(String logger, String nullMessage, boolean requireNonNull, String message) {
        if (null == logger) {
            if (requireNonNull) {
                LoggerHelper.requireNonNull(logger, nullMessage);
            }
        } else {
            // The tag goes first in Log.e, so message is the tag here and logger is the text.
            Log.e(message, logger);
        }
    }

    public static void i(String logger, String nullMessage, boolean requireNonNull, String message) {
        if (null == logger) {
            if (requireNonNull) {
                LoggerHelper.requireNonNull(logger, nullMessage);
            }
        } else {
            Log.i(message, logger);
        }
    }

    public static void d(String logger, String nullMessage, boolean requireNonNull, String message) {
        if (null == logger) {
            if (requireNonNull) {
                LoggerHelper.requireNonNull(logger, nullMessage);
            }
        } else {
            Log.d(message, logger);
        }
    }
}
