/*
 * Wraps PreferenceHelper for boolean preferences through a lazily created instance. Writes to the
 * NET_ALLOW key are mirrored into UserPrefs' 2/3/4G cache setting, so both stores hold the same
 * value.
 */
package com.evdanix.settings;

import android.content.Context;

import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.tool_core.helper.UserPrefs;

public class PrefsHelper {
    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public boolean getBoolean(Context context , String key , boolean defaultValue) {
        return PreferenceHelper.getBoolean(context , key , defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        PreferenceHelper.setBoolean(context , key , value);
        // equals is called on key, so a null key throws before the mirror check; the value has
        // already been saved by then.
        if(key.equals("NET_ALLOW")){
            UserPrefs.setOpen234GCache(value);
        }
    }

}
