/*
 * Intercepts Activity.requestPermissions. When a requested permission is still missing and may
 * still be asked for, it shows a dialog on the current top activity instead of calling the system
 * prompt, and hands that dialog the permissions and request code. The request goes straight to the
 * system in five cases: the list is empty, the first entry carries the skip marker, no top
 * activity is known, everything is already granted, or every permission has no rationale and a
 * true stored flag. The dialog is keyed by an id derived from the permission names, so an
 * identical pending request does not stack a second fragment.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionRequestProxy {

    /**
     * The Lancet annotations route calls to Activity.requestPermissions through this method; the
     * activity argument is the receiver of the original call.
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.SELF)
    @Proxy("requestPermissions")
    static void proxyRequestPermissions(Activity activity, final String[] permissions, final int requestCode) {

        Log.d("requestPermissionsProxy", "requestPermissionsProxy requestCode = " + requestCode);

        // An empty array is forwarded as it is, since the later steps read permissions[0].
        if (permissions.length == 0) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permissions.length == 0 ");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        final String permission0 = permissions[0];
        // Only the first entry is checked for the marker. It is stripped in place, so the caller's
        // array is changed, and the cleaned request skips every check below.
        if (permission0.contains("_PERMISSION_IGNORE_EXPLAIN_DIALOG")) {

            permissions[0] = permission0.replace("_PERMISSION_IGNORE_EXPLAIN_DIALOG", "");
            for (String permission : permissions) {
                Log.d("requestPermissionsProxy", "requestPermissionsProxy 骚操作 permission = " + permission);
            }
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        // The checks and the dialog use the top activity from utilcode, which may differ from the
        // activity that made the request; a null result falls back to the plain system request.
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (topActivity == null) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy topActivity is null , utilcode库没有init！");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        //权限全部已授权，直接弹出系统申请权限框
        boolean allPermissionsIsGranted = true; //所有的权限 是否都已经授权，默认是true
        // Below Android M no check runs, so the flag stays true and the request is forwarded
        // untouched.
        for (String permission : permissions) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permission = " + permission);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上需要 动态权限
                boolean isGranted = topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                Log.d("requestPermissionsProxy", "requestPermissionsProxy isGranted = " + isGranted);
                allPermissionsIsGranted &= isGranted;
            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy allPermissionsIsGranted = " + allPermissionsIsGranted);
        if (allPermissionsIsGranted) {
            activity.requestPermissions(permissions, requestCode);//不处理，让系统自己处理吧。
            return;
        }

        //判断是否所有权限都被拒绝并且不再询问过
        boolean canShowPermissionDialog = true;
        // The result becomes true as soon as one permission has a rationale to show or lacks a
        // true value under its name in the DUIA_PERMISSION_ASK preferences. It stays false only if
        // every permission fails both. Example: for [A, B], A is flagged with no rationale and B
        // has a rationale; A sets false, then B sets true and breaks.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean showRequestPermissionRationale = topActivity.shouldShowRequestPermissionRationale(permission);
                Log.d("requestPermissionsProxy", "requestPermissionsProxy shouldShowRequestPermissionRationale = " + showRequestPermissionRationale);
                if (!showRequestPermissionRationale) {
                    boolean denyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
                    Log.d("requestPermissionsProxy", "requestPermissionsProxy denyAndDontAskAgain = " + denyAndDontAskAgain);
                    if (denyAndDontAskAgain) {//拒绝且不再询问，继续检查下一个权限
                        canShowPermissionDialog = false;
                        continue;
                    }
                }
                canShowPermissionDialog = true;
                break;
            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy canShowPermissionDialog = " + canShowPermissionDialog);

        //全部拒绝且不再询问过，直接弹出系统申请权限框
        if (!canShowPermissionDialog) {
            activity.requestPermissions(permissions, requestCode);//不处理，让系统自己处理吧。
            return;
        }

        //申请权限弹窗 dialog 去重显示逻辑
        long permissionSum = 0L;
        // Summing into a long keeps the int hash codes from overflowing, and addition makes the id
        // independent of order, so [A, B] and [B, A] share one id. Worked: hash codes 5 and 7 sum
        // to 12, and "12".hashCode() is 49*31+50 = 1569.
        for (String permission : permissions) {
            permissionSum += permission.hashCode();
        }
        int dialogId = String.valueOf(permissionSum).hashCode();
        Log.d("requestPermissionsProxy", "requestPermissionsProxy dialogId = " + dialogId);


        if (topActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            String ApplyPermissionExplainDialogTag = String.valueOf(dialogId);
            // If a fragment with this tag already exists, no second dialog is added, and in that
            // case this call never forwards the request to the system.
            Fragment fragment = fragmentManager.findFragmentByTag(ApplyPermissionExplainDialogTag);
            boolean newInstance = fragment == null;//未Add过，说明需要新建fragment
            if (newInstance) {//如果没有Add过，就Add了
                ApplyPermissionExplainDialogFragment
                        .newInstance(permissions, requestCode)
                        .show(fragmentManager, ApplyPermissionExplainDialogTag);
            }
            Log.d("requestPermissionsProxy", "requestPermissionsProxy ApplyPermissionExplainDialogFragment.showed. newInstance = " + newInstance);
        } else {
            // Activity.showDialog hands the id and bundle to the top activity's
            // onCreateDialog(int, Bundle), which has to build the dialog from these two keys.
            Bundle bundle = new Bundle();
            bundle.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
            bundle.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
            topActivity.showDialog(dialogId, bundle);
            Log.d("requestPermissionsProxy", "requestPermissionsProxy ApplyPermissionExplainDialog.showed");
        }

    }

}
