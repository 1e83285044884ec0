/*
 * A single no-argument callback, onBack, for a back action.
 */
package duia.living.sdk.core.view.control.living;

public interface ContorlBackActionCallBack {
    void onBack();
}
