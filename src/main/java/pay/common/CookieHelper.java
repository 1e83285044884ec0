/*
 * Manages WebView cookies for the single cookie domain this code writes to. syncLoginCookies
 * writes login cookies only when PayCreater's callBack exists and enables cookies. setLoginCookies
 * writes the token and mode cookies, then persists them. clearWebViewCookies deletes WebView
 * storage on disk, drops session cookies, drops all cookies when the domain has any, and deletes
 * the WebView databases. Before Lollipop, CookieSyncManager must be created before CookieManager
 * is used and synced afterwards; later versions call flush instead.
 */
package pay.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;

public class CookieHelper {

    public CookieHelper() {
    }

    /**
     * 同一登陆cookie
     */
    public static void syncLoginCookies() {
        // Does nothing when no callBack is registered.
        if (null == PayCreater.getInstance().callBack) return;
        if (PayCreater.getInstance().callBack.openCookie()) {
            setLoginCookies(AppContextHolder.getAppContext(), PayCreater.getInstance().callBack.getToken());
        }
    }

    /**
     * 同步登陆cookie
     */
    public static void setLoginCookies(Context context, String head) {
        // Returns without touching cookies when CommonUtils.checkString rejects the token.
        if (!CommonUtils.checkString(head)) {
            return;
        }
        
        // set cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (CommonUtils.checkString(head)) {
            // The same token is stored under two cookie names, head and d_t.
            cookieManager.setCookie(".paysite.example", "head=" + head);
            cookieManager.setCookie(".paysite.example", "d_t=" + head);
        }

        // series=1 is added only when PayCreater is in isSSX mode; mallVersion=1 is always
        // written.
        if (PayCreater.getInstance().isSSX){
            cookieManager.setCookie(".paysite.example", "series=1");
        }
        cookieManager.setCookie(".paysite.example", "mallVersion=1");


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 同步cookie
            CookieSyncManager.getInstance().sync();
        } else {
            // must flush on 5.0 or later
            cookieManager.flush();
        }

    }


    /**
     * 打印指定地址的cookie
     */
    public static void logCookie(Context context, String phoneNum) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            // Logs an empty string when the argument phoneNum is rejected; phoneNum is used as the
            // cookie lookup address. Any exception is swallowed.
            String cookie = "";
            if (CommonUtils.checkString(phoneNum) && cookieManager != null) {
                cookie = cookieManager.getCookie(phoneNum);

            }
            Log.e("cookie", cookie);
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    public static void clearWebViewCookies() {
        // The WebView folder sits next to the files directory, under the app's data directory.
        String dataDir = AppContextHolder.getAppContext().getFilesDir().getParent();
        String webkitDir = dataDir + "/app_webview/";
        //webview的cookie实际是放在：/data/data/[package name]/app_webview/下面
        File webkitFile = new File(webkitDir);
        if (webkitFile.exists()) {
            deleteRecursively(webkitFile);
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(AppContextHolder.getAppContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();// 移除
            } else {
                cookieManager.removeSessionCookies(null);// 移除
            }
            // All cookies are removed only when the domain still has a cookie after session
            // cookies are cleared.
            String cookies = cookieManager.getCookie(".paysite.example");
            if (CommonUtils.checkString(cookies)) {
                //清除cookie
                cookieManager.removeAllCookie();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();// 同步cookie
            } else {
                // must flush on 5.0 or later
                cookieManager.flush();
            }
        } catch (Exception e) {
        }

        AppContextHolder.getAppContext().deleteDatabase("webview.db");
        AppContextHolder.getAppContext().deleteDatabase("webviewCache.db");

    }

    /**
     * Delete the files and dirs recursively.
     *
     * @param fileOrDirectory The root File you want to delete.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        // Depth-first: children are deleted before their directory.
        if (fileOrDirectory.isDirectory()) {
            String[] chilren = fileOrDirectory.list();
            for (int i = 0; i < chilren.length; i++) {
                // Stops at the first child that cannot be deleted and returns false, leaving the
                // rest in place.
                if (!deleteRecursively(new File(fileOrDirectory, chilren[i]))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }


}
