/*
 * Callback with a single method, contentClick, that the implementing caller fills in.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

public interface PublicDialogContentCallBack {
    void contentClick();
}
