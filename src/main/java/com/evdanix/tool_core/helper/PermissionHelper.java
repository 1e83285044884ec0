/*
 * Requests runtime permissions through the AndPermission library and reports the result through
 * PermissionCallback. If hasPermissions already reports them held, onGranted runs immediately on
 * the calling thread. Otherwise a request starts, using the activity from ActivityHolder when one
 * is available and the given context if not, and the library's granted and denied actions forward
 * to the callback.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import java.util.List;

/**
 * ClassName: PermissionHelper
 * PackageName: com.evdanix.tool_core.helper
 * Description: 权限相关帮助类
 */

public class PermissionHelper {


    /**
     * 获取权限
     */
    public static void requestPermissions(final Context ctx, final PermissionCallback callback, String... permissions) {
        // Any Throwable in the check or the request ends in the message below, and the callback is
        // then not called.
        try {
            //判断权限是否存在
            if (!com.yanzhenjie.permission.AndPermission.hasPermissions(ctx, permissions)) {
                //不存在发起权限获取
                // 拿到activity
                Context context;
                if (ActivityHolder.getInstance().getActivity() != null)
                    context = ActivityHolder.getInstance().getActivity();
                else
                    context = ctx;
                //发起获取
                com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(permissions).onGranted(new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(Object o) {
                        // Unchecked cast: the action's argument is taken to be the list of
                        // permission names.
                        handleGranted((List<String>) o);
                    }

                    public void handleGranted(List<String> permissions) {
                        if (callback != null)
                            callback.onGranted();
                    }

                }).onDenied(new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(Object o) {
                        handleDenied((List<String>) o);
                    }

                    public void handleDenied(List<String> permissions) {
                        // Receives the names the library reports as denied.
                        if (callback != null)
                            callback.onDenied(permissions);
                    }

                }).start();
            } else {
                //存在直接回调
                if (callback != null)
                    callback.onGranted();
            }
        } catch (Throwable t) {
            ToastUtils.showMessage("权限获取异常");
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permissions);
    }
}
