/*
 * Callback with a single method, leftButtnClick, that the implementing caller fills in.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

public interface PublicDialogLeftBtnCallBack {
    void leftButtnClick();
}
