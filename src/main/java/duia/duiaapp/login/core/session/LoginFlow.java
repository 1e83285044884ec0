/*
 * Collects the app's login settings through chained setters; each stores one value and returns the
 * same instance, so calls can be strung after builder(). The fields are package-private, so
 * OneKeyLoginManager.applyConfig, which is in the same package, reads them directly, and nothing
 * takes effect until that call. The static listener is shared by the whole process and is separate
 * from any built instance.
 */
package duia.duiaapp.login.core.session;

/**
 * The app's login configuration, built with builder() and handed to
 * OneKeyLoginManager.applyConfig, and the listener told of the one-key login page's events.
 */
public class LoginFlow {

    /**
     * Which login page became visible, as passed to LoginFlowListener.onShowEvent.
     */
    public enum LoginShowType {ONEKEYLOGIN_SHOW, CUSTOMLOGIN_SHOW, LOOK_LOOK}

    public enum LoginClickType {ONEKEY_LOGIN_CLICK, COMMON_LOGIN_CLICK}

    public interface LoginFlowListener {
        void onShowEvent(LoginShowType type);

        void onClickEvent(LoginClickType type);
    }

    /**
     * Static, so one listener serves the whole process and a later assignment replaces the earlier
     * one.
     */
    public static LoginFlowListener listener;

    int appType;
    String env;
    String extraData;
    int loginType;
    boolean oneKeyLogin;
    boolean weixinLogin;
    String weixinKey;
    String weixinSecret;
    boolean smsLogin;
    boolean passwordLogin;

    public static LoginFlow builder() {
        return new LoginFlow();
    }

    public LoginFlow appType(int appType) {
        this.appType = appType;
        return this;
    }

    public LoginFlow env(String env) {
        this.env = env;
        return this;
    }

    public LoginFlow extraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public LoginFlow loginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginFlow oneKeyLogin(boolean oneKeyLogin) {
        this.oneKeyLogin = oneKeyLogin;
        return this;
    }

    /**
     * The switch and both WeChat keys are set together, so a call with false still overwrites any
     * keys set before.
     */
    public LoginFlow weixinLogin(boolean weixinLogin, String weixinKey, String weixinSecret) {
        this.weixinLogin = weixinLogin;
        this.weixinKey = weixinKey;
        this.weixinSecret = weixinSecret;
        return this;
    }

    public LoginFlow smsLogin(boolean smsLogin) {
        this.smsLogin = smsLogin;
        return this;
    }

    public LoginFlow passwordLogin(boolean passwordLogin) {
        this.passwordLogin = passwordLogin;
        return this;
    }
}
