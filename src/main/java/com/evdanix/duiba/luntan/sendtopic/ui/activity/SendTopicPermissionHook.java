/*
 * Lancet inserts this method into onRequestPermissionsResult of Activity classes. It stores, per
 * permission, whether a denial is now permanent, then hands the original arrays to
 * SendTopicActivity.handlePermissionResult. The flags go into "DUIA_PERMISSION_ASK". The ask
 * counter is read from "SP_NAME_PERMISSION_REQUEST_NUM" and never changed here.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 *  自定义权限获取 Hook 类
 */

class SendTopicPermissionHook {
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    static void handleRequestPermissionsResult(SendTopicActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("requestPermissionsProxy" , "onRequestPermissionsResultHook ");

        // Below API 23 there is no rationale query, so the loop is skipped and the result is only
        // forwarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity1 = (Activity) activity;

            // Each entry of permissions is paired with the grantResults entry at the same index.
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                // 拒绝，不再提醒
                boolean shouldShowRequestPermissionRationale = activity1.shouldShowRequestPermissionRationale(permission);
                boolean denyAndDontAskAgain = false;
                // A result counts as permanent only if it was denied, no rationale would be shown,
                // and the permission was asked before. Example: a counter of 0 keeps false even
                // with no rationale, because a never-asked permission also returns no rationale.
                if (grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale && requestPNum > 0) {
                    denyAndDontAskAgain = true;
                }
                // A grant overwrites any earlier true flag with false.
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy" , "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy" , "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy" , "requestPNum = " + requestPNum);
            }
        }

        // The caller receives the original arrays whatever the flags say.
        activity.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
