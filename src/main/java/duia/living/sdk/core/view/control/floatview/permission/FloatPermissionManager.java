package duia.living.sdk.core.view.control.floatview.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import duia.living.sdk.core.dialog.FloatPermissionDialog;

/** The float window's overlay permission: answers whether it is held, and asks the user for it through the permission dialog. */
public class FloatPermissionManager {
    public interface OnCancelPermission {
        void cancelPermission();
    }

    private static final FloatPermissionManager INSTANCE = new FloatPermissionManager();

    public static FloatPermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean applyFloatWindow(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** True when the window may be shown now; otherwise the dialog asks, and a refusal is told to the caller. */
    public boolean applyFloatWindow(final FragmentActivity activity, final OnCancelPermission onCancelPermission) {
        if (applyFloatWindow(activity)) {
            return true;
        }
        FloatPermissionDialog dialog = FloatPermissionDialog.getInstance();
        dialog.setOnFloatPermissionClick(new FloatPermissionDialog.onFloatPermissionClick() {
            @Override
            public void onOpen() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                if (onCancelPermission != null) {
                    onCancelPermission.cancelPermission();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), null);
        return false;
    }
}
