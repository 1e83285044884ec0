// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

/**
 * Told a one-key login's result: code 6000 with the login token, 6002 when the user cancels.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
