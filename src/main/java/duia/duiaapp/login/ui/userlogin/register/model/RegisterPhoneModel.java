/*
 * Requests an SMS verification code for the phone step through the LoginApi that initApi supplies.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class RegisterPhoneModel extends RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 获取验证码
     */
    public void obtainVcode(String phoneNum, int type,
                            MVPModelCallbacks<ObtainVcodeBackBean> modelCallbacks) {
        // phoneNum is trimmed before it is sent, so a null number throws here. The last argument
        // is always 1.
        deploy(((LoginApi) getApi())
                        .sendVerifyCode(phoneNum.trim(), type, 1),
                modelCallbacks);
    }
}
