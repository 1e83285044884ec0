package com.evdanix.app.duiacommon;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evdanix.tool_core.helper.AppContext;

/**
 * The app's build settings: environment key, app type, channel and the WeChat app id. The
 * application and its context are the ones AppContext holds, so they are set once the Application
 * has set AppContext.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * release, rdtest or test: picks the hosts of every back end.
     */
    public String getAppKey() {
        return "release";
    }

    public int getAppType() {
        return 45;
    }

    /**
     * The channel the build was made for.
     */
    public String getBuildType() {
        return "official";
    }

    public String getSignature() {
        return getContext().getString(R.string.duia_com_wx_app_id);
    }

    public String getDeviceName() {
        return getContext().getString(R.string.app_name);
    }

    public int getEnvironment() {
        return "release".equals(getAppKey()) ? 1 : "rdtest".equals(getAppKey()) ? 2 : 3;
    }

    public String getTokenType() {
        return "";
    }

    public String getExtraData() {
        return "";
    }

    /**
     * The version name of the installed app, for example "1.0".
     */
    public String getAccessToken() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isDebugMode() {
        return false;
    }

    public Application getApplication() {
        return AppContext.getApplication();
    }

    public Context getContext() {
        return AppContext.getContext();
    }
}
