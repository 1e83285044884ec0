/*
 * A single no-argument callback for a click on the float view.
 */
package duia.living.sdk.core.view.control.floatview;

public interface IFloatViewClickCallback {
    void onFloatViewClickCallback();
}
