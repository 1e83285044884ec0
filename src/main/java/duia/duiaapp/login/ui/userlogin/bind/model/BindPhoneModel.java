/*
 * Wraps the login API for the bind-phone step. initApi supplies the LoginApi service from
 * ServiceGenerator, and sendCode passes the request to RxModel.deploy, which routes the result to
 * the given callbacks.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class BindPhoneModel extends RxModel implements BindPhoneModelContract {
    public BindPhoneModel() {

    }
    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * Protected and overridable, so a subclass can supply a different service object.
     */
    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 发送短信
     */
    public void sendCode(String phone,int pageType, MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // Passes phone and pageType through with a fixed third argument of 5.
        deploy(((LoginApi) getApi()).sendVerifyCode(phone,pageType,5),callbacks);
    }
}
