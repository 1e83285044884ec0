/*
 * Marks the bind-phone model as Destroyable; it declares no methods of its own.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.contract.Destroyable;

public interface BindPhoneModelContract extends Destroyable {

}
