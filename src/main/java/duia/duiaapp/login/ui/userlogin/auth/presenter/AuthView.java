/*
 * Marker interface adding nothing to Destroyable; AuthUploadPresenter implements it.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.contract.Destroyable;

public interface AuthView extends Destroyable {
}
