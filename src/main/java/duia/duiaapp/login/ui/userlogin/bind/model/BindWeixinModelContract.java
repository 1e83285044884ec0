package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.contract.Destroyable;

/**
 * 绑定微信.
 */
public interface BindWeixinModelContract extends Destroyable {

}
