// Stand-in for AndPermission (com.yanzhenjie.permission): the members the app calls.
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * A runtime permission request, or the app's permission settings page.
 */
public class RuntimeOption {
    private final Context context;

    RuntimeOption(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    public Setting setting() {
        return new Setting(context);
    }
}
