/*
 * Manages video download settings: whether caching over 2/3/4G networks is allowed, and a one-time
 * download warning flag. Setting the network switch updates three places together:
 * DownloadConfig.errorCode, the NET_ALLOW preference through PrefsHelper (which also mirrors it
 * into UserPrefs), and VideoTransferHelper. The warning flag is kept in its own "TEXT_DOWN" store.
 */
package com.evdanix.settings;

import android.content.Context;

import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.evdanix.videotransfer.VideoTransferHelper;

/**
 * 视频下载设置
 */
public class DownloadSettings {

    private static volatile boolean warnShown = false;
    private static DownloadSettings instance;

    private DownloadSettings() {

    }

    /**
     * The instance is created inside a lock on the class, with a second null check so two threads
     * racing past the first check still produce one instance.
     */
    public static DownloadSettings getInstance() {
        if (instance == null) {
            synchronized (DownloadSettings.class) {
                if (instance == null) {
                    instance = new DownloadSettings();
                }
            }
        }
        return instance;
    }

    public void setNetAllowed(Context context, boolean allowed) {
        // Allowed maps to error code 1 and disallowed to -1, in addition to the saved preference.
        DownloadConfig.errorCode = allowed ? 1 : -1;
        PrefsHelper.getInstance().putBoolean(context, "NET_ALLOW", allowed);
        VideoTransferHelper.getInstance().setAllow234GCache(allowed);
    }

    public void markDownloadWarnShown(Context context) {
        PrefsUtil prefsUtil = new PrefsUtil(context, "TEXT_DOWN");
        // Stores 1 under DOWN_WARN_K; nothing in this class clears it again.
        prefsUtil.putInt("DOWN_WARN_K", 1);
    }
    public boolean isDownloadWarnShown(Context context) {
        PrefsUtil prefsUtil = new PrefsUtil(context, "TEXT_DOWN");
        // Returns true while the stored value is still 0, the default when the key is absent,
        // which means before markDownloadWarnShown runs; it returns false afterwards.
        return prefsUtil.getInt("DOWN_WARN_K", 0) == 0;
    }

    public boolean isNetAllowed(Context context, boolean defaultValue) {
        // defaultValue is returned only when NET_ALLOW has never been written.
        return PrefsHelper.getInstance().getBoolean(context, "NET_ALLOW", defaultValue);
    }
}
