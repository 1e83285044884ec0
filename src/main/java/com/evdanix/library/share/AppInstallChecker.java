/*
 * Detects an installed app by asking the PackageManager for the package's info and treating
 * NameNotFoundException as absent. The named checks pass fixed package ids.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the client apps that the share platforms need are installed. */
public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra detail, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        // Either of the two package ids counts as installed.
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isSinaWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }
}
