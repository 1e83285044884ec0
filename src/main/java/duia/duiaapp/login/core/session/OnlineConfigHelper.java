package duia.duiaapp.login.core.session;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.AppContext;

import duia.duiaapp.login.core.a.LoginSettings2;

/**
 * The online config's say on one-key login: whether it is offered, and whether it goes through
 * shanyan ("sy") rather than JVerification.
 */
public class OnlineConfigHelper {
    private static final OnlineConfigHelper instance = new OnlineConfigHelper();

    public static OnlineConfigHelper getInstance() {
        return instance;
    }

    public boolean isOneKeyLoginEnabled() {
        return LoginSettings2.oneKeyLoginSwitch
                && !"false".equalsIgnoreCase(ConfigManager.getInstance().getConfigValue(AppContext.getContext(), "onekey_login_switch"));
    }

    public boolean isSyLoginMode() {
        return "sy".equalsIgnoreCase(ConfigManager.getInstance().getConfigValue(AppContext.getContext(), "onekey_login_type"));
    }
}
