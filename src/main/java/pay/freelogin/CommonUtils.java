package pay.freelogin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.unique_id.DuiaUniqueID;

import pay.common.CookieHelper;

/** Small helpers of the pay pages. */
public class CommonUtils {

    /** A string holds text: not null, not empty and not the text "null". */
    public static boolean checkString(String str) {
        return str != null && str.length() > 0 && !"null".equalsIgnoreCase(str);
    }

    /** A list holds items: not null and not empty. */
    public static boolean checkList(java.util.List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Clears the web pages' cookies and caches before a pay page loads. */
    public static void clearCache() {
        CookieHelper.clearWebViewCookies();
    }

    public static String getUniqueID() {
        return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
    }

    public static String getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasNetWorkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
