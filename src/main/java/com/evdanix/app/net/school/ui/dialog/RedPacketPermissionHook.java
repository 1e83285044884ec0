/*
 * Returns the dialog for an Activity's onCreateDialog. When the args Bundle carries the permission
 * array and the request code, it builds a PermissionExplainDialog from them. Any other call, null
 * args included, goes on to onCreateDialogSuper with the id and args unchanged.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet inserts this into onCreateDialog of classes directly extending android.app.Activity:
 * the permission explanation dialog when the args hold the permission keys, else the super call.
 */
class RedPacketPermissionHook {

    @Insert(value = "onCreateDialog", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    static Dialog createDialogWithPermissions(RedPacketActivityDialog activity, int id, Bundle args) {
        // Both keys must be present. With only one of them the call takes the super path, so a
        // dialog is never built with getInt's default request code of 0.
        if (args != null && args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
            return new PermissionExplainDialog(activity, permissions, requestCode);
        }
        Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
        return activity.onCreateDialogSuper(id, args);
    }
}
