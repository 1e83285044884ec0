package com.prefs;

import android.content.Context;

import com.sdcard.SdCardHelper;

/** The storage root that downloads are saved under: the one chosen, else the mounted card's. */
public class PreferenceHelper {

    private static final String PREFS_NAME = "storage_prefs";
    private static final String KEY_SAVE_PATH = "save_path";

    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    public String getSavePath() {
        String saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_SAVE_PATH, null);
        return saved != null ? saved : new SdCardHelper(context).getSdCardPath();
    }
}
