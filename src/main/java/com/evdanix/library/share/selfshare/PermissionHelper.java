/*
 * Requests storage read and write permissions through RxPermissions and reports the outcome to a
 * PermissionCallback. The overload without an activity looks up the top activity and goes on only
 * when it is a FragmentActivity. The storage overload wraps the caller's callback. When the
 * request is denied and shouldShowRequestPermissionRationale returns false for write storage, a
 * dialog pointing to the app's settings page is shown instead of calling back. requestPermissions
 * is the shared path: it subscribes to the RxPermissions request and turns both its result and any
 * error into one boolean.
 */
package com.evdanix.library.share.selfshare;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.evdanix.library.share.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionHelper {

    /**
     * Receives one yes/no result, which is the combined result that the RxPermissions request
     * emits for all requested permissions.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Uses the top activity from ActivityUtils. If it is null or not a FragmentActivity, nothing
     * is requested and the callback is never called.
     */
    public static void requestStoragePermission(final PermissionCallback callback) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity instanceof FragmentActivity) {
            requestStoragePermission((FragmentActivity) activity, callback);
        }
    }

    public static void requestStoragePermission(final FragmentActivity activity, final PermissionCallback callback) {
        requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                // Denied with no rationale to show, which is the state after the user declines
                // further prompts: the settings dialog replaces the callback, so the caller hears
                // nothing in this case.
                if (!granted) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(activity);
                        return;
                    }
                }

                // Reached when the request is granted, or when it is denied but the rationale
                // check returns true; the caller then gets the raw result.
                if (callback != null) {
                    callback.onResult(granted);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds a new RxPermissions for the activity on each call and requests all given permissions
     * together. The subscription is not kept, so the request cannot be cancelled from here.
     */
    public static void requestPermissions(final FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (callback != null) {
                            callback.onResult(granted);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error during the request is reported as a denial, so callers only
                        // ever handle one boolean path.
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * Builds the title and content around the app name, with null treated as empty. A name longer
     * than 8 characters is cut to its first 8 plus two dots, so a 10-character name becomes its
     * first 8 characters followed by "..".
     */
    private static void showPermissionDialog(final Activity activity) {
        String appName = com.blankj.utilcode.util.AppUtils.getAppName();
        if(appName == null) {
            appName = "";
        }
        if (appName.length() > 8) {
            appName = appName.substring(0, 8) + "..";
        }
        final ShareAlertDialog dialog = new ShareAlertDialog(activity,
                activity.getString(R.string.duia_share_file_permission_dialog_title, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_content, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_confirm),
                activity.getString(R.string.duia_share_file_permission_dialog_cancel),
                new ShareAlertDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the app details settings page, where the user can grant
                        // the permission by hand; cancel only closes the dialog.
                        PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                        //DO NOTHING NOW
                    }
                });

        dialog.show();
    }
}
