// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * One-key login through the carrier. This stand-in has no carrier: it reports no one-key number
 * (checkVerifyEnable false, loginAuth code 6001) unless a test's own call to setCarrierToken gives
 * one, whose token loginAuth then hands back with code 6000.
 */
public class JVerificationInterface {
    private static String carrierToken;
    private static JVerifyUIConfig uiConfig;

    public static void setCarrierToken(String token) {
        carrierToken = token;
    }

    public static void init(Context context) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return carrierToken != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (carrierToken == null) {
            listener.onResult(6001, "no one-key number", "");
            return;
        }
        if (settings.authPageEventListener != null) {
            settings.authPageEventListener.onEvent(2, "auth page shown");
        }
        listener.onResult(6000, carrierToken, "CM");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback callback) {
        if (callback != null) {
            callback.onResult(6001, "dismissed");
        }
    }
}
