/*
 * Builds the dialog an activity shows for a dialog request. When the args Bundle carries both a
 * permission list and a request code, it returns a PermissionExplainDialog built from them.
 * Otherwise it passes the same id and args to the activity's createSuperDialog.
 */
package com.evdanix.xn;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Hooks Activity#onCreateDialog(int, Bundle): shows the permission explanation dialog
 * when the permission extras are present, otherwise falls back to the super call.
 */
class PermissionDialogHook {

    @Insert(value = "onCreateDialog", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    static Dialog createPermissionDialog(XnWebViewActivity activity, int id, Bundle args) {
        // Both keys must be present. A null Bundle, or one missing either key, takes the fallback
        // branch, so a partial request never builds the explain dialog.
        if (args != null && args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            com.evdanix.permission_pop.library.PermissionExplainDialog permissionExplainDialog = new com.evdanix.permission_pop.library.PermissionExplainDialog(activity, permissions, requestCode);
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
            return permissionExplainDialog;
        } else {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
            return activity.createSuperDialog(id, args);
        }
    }
}
