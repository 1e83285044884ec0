package duia.duiaapp.login.core.a;

/**
 * The login part's switches and the third-party values of the login in progress.
 * OneKeyLoginManager.applyConfig sets the switches from the app's LoginFlow configuration.
 */
public class LoginSettings2 {
    /** The login scene sent with every login request. */
    public static int sceneType;
    /** The platform name sent at registration. */
    public static String platformName = "Android";
    /** Logins go through the face-check endpoints. */
    public static boolean autoLoginEnabled;
    /** A login answered with a face-check state counts as done, without the face check. */
    public static boolean clearCache;
    /** Set when the back end has signed the user out; cleared with the user info. */
    public static boolean forceLogout;
    /** QQ login is offered. */
    public static boolean loginEnabled;
    /** WeChat login is offered. */
    public static boolean captchaEnabled;
    /** One-key login is offered. */
    public static boolean oneKeyLoginSwitch;
    /** WeChat app id and secret. */
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
    /** Prefix of the third-party key of a WeChat account. */
    public static String wechatPrefix = "weixin_";
    /** The open id, union id and nickname of the WeChat account being bound. */
    public static String userCache;
    public static String tokenCache;
    public static String sessionCache;
}
