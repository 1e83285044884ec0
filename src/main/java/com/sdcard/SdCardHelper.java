package com.sdcard;

import android.content.Context;
import android.os.Environment;

/** Where the shared storage card is mounted. */
public class SdCardHelper {

    private final Context context;

    public SdCardHelper(Context context) {
        this.context = context;
    }

    /** The card's root path, or "" when no card is mounted. */
    public String getSdCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return "";
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
