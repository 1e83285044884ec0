/*
 * Builds the dialog for MainActivity. When args carry a permission array and a request code it
 * makes a PermissionExplainDialog; otherwise it returns the Activity default through
 * callSuperOnCreateDialog.
 */
package com.evdanix.reportcrash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionDialogProxy {

    @Insert(mayCreateSuper = true,
            value = "onCreateDialog"
    )
    @TargetClass(scope = Scope.DIRECT,
            value = "android.app.Activity"
    )
    static Dialog createDialog(MainActivity target, int id, Bundle args) {
        Dialog dialog = null;
        // Both keys must be present; with only one key, or with null args, the default path runs,
        // and id is ignored on the explain path.
        if (args != null && args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            // Bundle returns null here, and 0 for the request code, if a key holds a value of
            // another type.
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            dialog = new PermissionExplainDialog((Activity)target, permissions, requestCode);
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
        } else {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
            dialog = target.callSuperOnCreateDialog(id, args);
        }
        return dialog;
    }
}
