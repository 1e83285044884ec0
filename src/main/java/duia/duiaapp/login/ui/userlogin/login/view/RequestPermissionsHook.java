/*
 * Inserted through Lancet into Activity.onRequestPermissionsResult. For each permission in the
 * result, it records in SharedPreferences whether the user has denied it and also turned off
 * further prompts. It then forwards the unchanged arguments to
 * LoginActivity.handlePermissionResult. The per-permission request count is read from one
 * preference file, and the computed flag is written to another.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class RequestPermissionsHook {

    @Insert(value = "onRequestPermissionsResult",
            mayCreateSuper = false)
    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    static void requestPermissionsHook(LoginActivity instance,
                                       int requestCode,
                                       String permissions[],
                                       int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // shouldShowRequestPermissionRationale exists only from API 23. On older devices nothing
        // is recorded, and the result is only forwarded.
        if (Build.VERSION.SDK_INT >= 23) {
            Activity activity = (Activity) instance;
            // Walks permissions and grantResults by the same index, so the two arrays are expected
            // to be in step.
            int size = permissions.length;
            for (int i = 0; i < size; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                // The rationale check is also false before a permission is ever requested, so a
                // stored count above zero is required. Example: denied, rationale false, count 1
                // gives true; the same case with count 0 gives false.
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED
                        && !shouldShowRequestPermissionRationale
                        && requestPNum > 0;
                // Written for every permission on each callback, so a later grant overwrites an
                // earlier true with false.
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission +
                        ", grantResult = " + grantResult +
                        ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        // Runs after the loop whatever the API level, so the activity's own handling always sees
        // the original arguments.
        instance.handlePermissionResult(requestCode, permissions, grantResults);
    }

}
