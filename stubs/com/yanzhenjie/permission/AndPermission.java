// Stand-in for AndPermission (com.yanzhenjie.permission): the members the app calls.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks and requests Android runtime permissions.
 */
public class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
