/*
 * LivingPublicDialog's right button takes this callback; in showZLLogin it sends the consultation
 * broadcast.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

public interface PublicDialogRightBtnCallBack {
    void rightButtonClick();
}
