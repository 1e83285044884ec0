// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

/**
 * Told the events of the auth page (2: shown).
 */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
