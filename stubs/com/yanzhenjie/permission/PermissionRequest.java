// Stand-in for AndPermission (com.yanzhenjie.permission): the members the app calls.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the asked permissions to onGranted when the app holds them all, else the missing ones
 * to onDenied.
 */
public class PermissionRequest {
    private final Context context;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Only checks the permissions the app already holds and never shows the system request dialog,
     * unlike AndPermission, which asks the user for the missing ones before calling onGranted or
     * onDenied.
     */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
