/*
 * Lancet hook that is inserted into WXPayEntryActivity.onCreateDialog. When the args bundle holds
 * both a permission array and a request code, it builds a PermissionExplainDialog for them.
 * Otherwise it returns Activity's default dialog through superOnCreateDialog.
 */
package com.evdanix.app.net.school.zikao.wxapi;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class WXPayDialogProxy {
    @Insert(mayCreateSuper = true, value = "onCreateDialog")
    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    static Dialog createDialog(WXPayEntryActivity activity, int id, Bundle args) {
        Dialog superObj = null;
        // Both keys must be present; if either is missing or args is null, the default path is
        // taken.
        if(args!= null && args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            superObj = new PermissionExplainDialog(activity, permissions, requestCode);
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
        } else {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
            superObj = activity.superOnCreateDialog(id, args);
        }
        return superObj;
    }
}
