/*
 * The @Insert and @TargetClass annotations weave this method into onRequestPermissionsResult of
 * Activity classes. On Android M and later, it records for each returned permission whether it was
 * denied with no rationale to show after at least one earlier request, storing the flag per
 * permission name in the "DUIA_PERMISSION_ASK" preferences. It then always hands the original
 * arguments to the activity's handlePermissionsResult.
 */
package pay.webview;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Description: 权限回调Hook
 */
class PermissionResultHook {
    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void onRequestPermissionsResultHook(PayWebActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity mHostActivity = activity;
            // grantResults is indexed at the same position as permissions, so both arrays must be
            // at least as long.
            for (int i = 0, count = permissions.length; i < count; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM")
                        .getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = mHostActivity.shouldShowRequestPermissionRationale(permission);
                boolean denyAndDontAskAgain = false;
                // -1 is PackageManager.PERMISSION_DENIED. For example, a denied result with no
                // rationale and a stored count of 2 gives true, while a stored count of 0 gives
                // false.
                if (grantResult == -1 && !shouldShowRequestPermissionRationale && requestPNum > 0) {
                    denyAndDontAskAgain = true;
                }
                SPUtils.getInstance("DUIA_PERMISSION_ASK")
                        .put(permission, denyAndDontAskAgain);

                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        activity.handlePermissionsResult(requestCode, permissions, grantResults);
    }
}
