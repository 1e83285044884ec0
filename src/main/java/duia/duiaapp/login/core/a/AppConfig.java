package duia.duiaapp.login.core.a;

/**
 * The app type and terminal that the login requests carry; OneKeyLoginManager.applyConfig sets the
 * app type from the app's LoginFlow configuration.
 */
public class AppConfig {
    public static int appType;
    /** 1 is this Android app. */
    public static int terminal = 1;

    public static int getTerminal() {
        return terminal;
    }
}
