/*
 * A lazily created singleton, made under the class lock, that holds the login pages'
 * AuthThemeConfig. The config starts as status bar colour 0 with light text off until
 * setAuthThemeConfig replaces it.
 */
package duia.cmic.sso.sdk.auth;

import android.content.Context;

import duia.cmic.sso.sdk.AuthThemeConfig;

/**
 * Holds the theme of the one-key login pages.
 */
public class AuthnHelper {
    private static AuthnHelper instance;
    private AuthThemeConfig authThemeConfig = new AuthThemeConfig(0, false);

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return authThemeConfig;
    }

    public void setAuthThemeConfig(AuthThemeConfig authThemeConfig) {
        this.authThemeConfig = authThemeConfig;
    }
}
