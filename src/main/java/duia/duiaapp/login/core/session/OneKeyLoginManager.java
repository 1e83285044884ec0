/*
 * Copies a built LoginFlow into process-wide static settings and, when one-key login is switched
 * on there, initialises the JVerification SDK. applyConfig has to run before init, because init
 * reads only the switch that applyConfig stores.
 */
package duia.duiaapp.login.core.session;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.a.LoginSettings2;

/**
 * Applies the app's login configuration and starts the one-key login SDK.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void applyConfig(LoginFlow flow) {
        AppConfig.appType = flow.appType;
        // An empty or null env keeps the current build type, which starts as "release".
        if (!TextUtils.isEmpty(flow.env)) {
            BuildFlags.buildType = flow.env;
        }
        LoginSettings2.sceneType = flow.loginType;
        LoginSettings2.oneKeyLoginSwitch = flow.oneKeyLogin;
        LoginSettings2.captchaEnabled = flow.weixinLogin;
        LoginSettings2.WX_APP_ID = flow.weixinKey;
        LoginSettings2.WX_APP_SECRET = flow.weixinSecret;
    }

    /** Starts the one-key login SDK when one-key login is on. */
    public void init() {
        if (LoginSettings2.oneKeyLoginSwitch) {
            JVerificationInterface.init(AppContext.getContext());
        }
    }
}
