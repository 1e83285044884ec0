/*
 * An unchecked exception whose message comes from a numeric code: NO_DATA, which is 2, maps to a
 * fixed message, and any other code maps to "error"; the code itself is not kept.
 */
package com.evdanix.textdown.rx;

public class CodedException extends RuntimeException {


    public static final int NO_DATA = 2;

    public CodedException(int code) {
        this(messageFor(code));
    }

    public CodedException(String message) {
        super(message);
    }

    private static String messageFor(int code) {
        switch (code) {
            case NO_DATA:
                return "无数据";
            default:
                return "error";
        }
    }
}
