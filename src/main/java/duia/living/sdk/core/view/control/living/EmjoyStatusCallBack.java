/*
 * Callbacks that open, close and report the emoji panel and keyboard flags.
 */
package duia.living.sdk.core.view.control.living;

public interface EmjoyStatusCallBack {
    void OpenEmjoyOrKey();
    void CloseEmjoyAndKey();
    void emjoyKey(boolean disShowEmoji, boolean disShowKey);
}
