/*
 * Treats an empty String like null: either throws NullPointerException with the given message,
 * otherwise the object is returned unchanged.
 */
package com.bokecc.sskt.base.util;

import android.text.TextUtils;

public class ObjectHelper {
    private ObjectHelper() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object instanceof String &&TextUtils.isEmpty((String)object)){
            throw new NullPointerException(message);
        } else if (object == null) {
            throw new NullPointerException(message);
        } else {
            return object;
        }
    }
}
