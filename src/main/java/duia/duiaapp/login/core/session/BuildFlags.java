package duia.duiaapp.login.core.session;

/**
 * The back end environment the app runs against ("rdtest", "test" or "release"), set by
 * OneKeyLoginManager.applyConfig from the app's LoginFlow configuration.
 */
public class BuildFlags {
    public static String buildType = "release";
    /** The account deletion entry is offered. */
    public static boolean analyticsEnabled = true;
}
