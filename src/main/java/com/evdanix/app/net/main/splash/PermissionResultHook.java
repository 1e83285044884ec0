/*
 * Records, for each permission in a result, whether the user has denied it for good, then hands
 * the result to SplashActivity.handlePermissionResult. The Lancet annotations mark the method for
 * insertion into Activity's onRequestPermissionsResult. SplashActivity also calls it directly from
 * its own override. The flag is stored as a boolean under the permission name in the
 * "DUIA_PERMISSION_ASK" preferences. It depends on a request count kept under the permission name
 * in "SP_NAME_PERMISSION_REQUEST_NUM".
 */
package com.evdanix.app.net.main.splash;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionResultHook {


    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void hookRequestPermissionsResult(SplashActivity that,
                                             int requestCode,
                                             String[] permissions,
                                             int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // shouldShowRequestPermissionRationale exists only from API 23, so older devices record
        // nothing but are still forwarded below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = that;
            // The loop indexes grantResults with the same i, so it relies on grantResults being at
            // least as long as permissions.
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                SPUtils requestSp = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM");
                // An absent count reads as 0, which keeps the denied flag false below.
                int requestPNum = requestSp.getInt(permission, 0);
                // 是否还可以弹框询问
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                //  true：对话框中选择了不再询问（拒绝） 或者 系统级别禁止了该权限组，都执行这个分支
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale && requestPNum > 0;
                // Example: denied, no rationale and a count of 1 store true. A first-ever denial
                // with a count of 0 stores false. So does any grant, whatever the count.
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        // Runs after the loop on every SDK level, so the splash flow continues whether or not any
        // permission was granted.
        that.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
