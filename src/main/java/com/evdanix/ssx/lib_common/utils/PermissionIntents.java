package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Screens where the user can change the app's permissions. */
public class PermissionIntents {

    /** The system page of this app's details. */
    public static Intent appSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    /** The system settings, for when the app page can't be opened. */
    public static Intent fallbackIntent(Context context) {
        return new Intent(Settings.ACTION_SETTINGS);
    }
}
