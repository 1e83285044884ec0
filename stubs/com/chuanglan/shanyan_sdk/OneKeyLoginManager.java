// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

/**
 * One-key login through the carrier. This stand-in has no carrier: openLoginAuth reports that the
 * auth page could not open (code 1023) unless a test's own call to setCarrierToken gives a token,
 * which it then hands back with code 1000 as {"token": ...}.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private String carrierToken;
    private ShanYanUIConfig uiConfig;
    private ActionListener actionListener;
    private boolean loadingVisible = true;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setCarrierToken(String token) {
        carrierToken = token;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void openLoginAuth(boolean finishOnResult, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (carrierToken == null) {
            openListener.getOpenLoginAuthStatus(1023, "no one-key number");
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, "auth page shown");
        loginListener.getOneKeyLoginStatus(1000, new JSONObject(java.util.Collections.singletonMap("token", carrierToken)).toString());
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    public void finishAuthActivity() {
    }
}
