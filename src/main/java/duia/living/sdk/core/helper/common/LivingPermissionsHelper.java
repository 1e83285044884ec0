/*
 * Gates a hands-up action on microphone and camera runtime permissions. checkHandupPermission
 * calls the listener's ownAllPermission at once when both permissions are already held, or after
 * the AndPermission request grants them. A denial only logs and shows a toast, so the listener is
 * not told about it. Any Throwable raised while checking or requesting is caught and logged
 * instead of reaching the caller.
 */
package duia.living.sdk.core.helper.common;

import android.Manifest;
import android.app.Activity;

import com.evdanix.tool_core.helper.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class LivingPermissionsHelper {
    public  void checkHandupPermission(Activity activity, LivingHandsUpPermission handsUpPermissionLisenter){
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        try {
            // hasPermissions is true only when every entry in the array is granted, so missing
            // just one of the two starts a request for both.
            if (!AndPermission.hasPermissions(activity, permissions)) {
                AndPermission.with(activity).runtime()
                        .permission(permissions)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Logger.e("权限申请--？"+(true));
                                // The listener may be null; then a grant is only logged.
                                if(null!=handsUpPermissionLisenter){
                                    handsUpPermissionLisenter.ownAllPermission();
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Logger.e("权限申请--？"+(false));
                                ToastUtils.showToast("缺少必要权限！");
                            }
                        }).start();

            } else {
                Logger.e("拥有所有权限");
                if(null!=handsUpPermissionLisenter){
                    handsUpPermissionLisenter.ownAllPermission();
                }
            }
        }catch (Throwable e){
            Logger.e("拥有所有权限异常"+e.getMessage());
        }

    }
    /**
     * Has a single method, which is called only on the granted path; nothing is called on denial.
     */
    public interface LivingHandsUpPermission {
        void ownAllPermission();
    }
}
