/*
 * Returns the ID held by the DuiaUniqueID companion instance; the Context overload ignores its
 * argument and returns the same value.
 */
package com.evdanix.library.util;

import android.content.Context;

import com.evdanix.unique_id.DuiaUniqueID;

/**
 * 获取uniqueId的帮助类。
 *
 */

public class UniqueIdHelper {
    public static String getUniqueId() {
        return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
    }

    public static String getUniqueId(Context context){
        return getUniqueId();
    }
}
