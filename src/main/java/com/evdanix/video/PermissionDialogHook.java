/*
 * Builds the dialog an activity creates in onCreateDialog: when the args bundle carries both the
 * permission array key and the request code key, a PermissionExplainDialog is built from them. Any
 * other call, including a null bundle, falls through to the superclass handler with the same id
 * and args. The lancet annotations insert this body into onCreateDialog of direct Activity
 * subclasses.
 */
package com.evdanix.video;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionDialogHook {

  @Insert(mayCreateSuper = true, value = "onCreateDialog")
  @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
  static Dialog createPermissionDialog(DialogActivity activity, int id, Bundle args) {
    if (args != null) {
      // Both keys must be present; a bundle with only one of them is passed on to the superclass.
      if (args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
        String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
        int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
        PermissionExplainDialog dialog = new PermissionExplainDialog(activity, permissions,
          requestCode);
        Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance" +
          " by Activity.");
        return dialog;
      }
    }
    Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
    return activity.callSuperOnCreateDialog(id, args);
  }
}
