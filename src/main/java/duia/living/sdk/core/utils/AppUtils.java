package duia.living.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evdanix.tool_core.helper.AppContext;

/** The host app's facts the live room shows. */
public class AppUtils {
    /** The app's label, as the launcher shows it. */
    public static String getAppName() {
        Context context = AppContext.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The app's package name. */
    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }
}
