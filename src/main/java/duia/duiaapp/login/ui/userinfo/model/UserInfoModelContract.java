/*
 * Marker interface that adds nothing to Destroyable; UserInfoModel implements it.
 */
package duia.duiaapp.login.ui.userinfo.model;

import com.evdanix.tool_core.base.contract.Destroyable;

public interface UserInfoModelContract extends Destroyable {
}
