/*
 * Model contract for the phone step, adding nothing beyond Destroyable.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.contract.Destroyable;

public interface RetrievePhoneModel extends Destroyable {
}
