package duia.cmic.sso.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name; 0 when the app has none of that name.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
