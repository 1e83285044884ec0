package duia.cmic.sso.sdk;

/**
 * The look of the one-key login pages: the status bar colour (0 keeps the system's) and whether
 * the status bar text is dark on a light bar.
 */
public class AuthThemeConfig {
    private int statusBarColor;
    private boolean lightColor;

    public AuthThemeConfig(int statusBarColor, boolean lightColor) {
        this.statusBarColor = statusBarColor;
        this.lightColor = lightColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightColor() {
        return lightColor;
    }
}
