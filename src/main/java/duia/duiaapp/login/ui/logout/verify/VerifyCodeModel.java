/*
 * Network model for phone verification codes. It gets the LoginApi service through createApi and
 * wraps two of its calls, passing each request with the caller's callbacks to the inherited
 * deploy. LogoutIdentityPresenter uses it first to send a code and then to check it.
 */
package duia.duiaapp.login.ui.logout.verify;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

/**
 * 验证码相关接口。
 *
 */
public class VerifyCodeModel extends RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    //初始化接口==============================================================================================
    protected LoginApi createApi() {
        // Protected, so a subclass can supply a different LoginApi; initApi returns whatever this
        // method produces.
        return ServiceGenerator.getService(LoginApi.class);
    }
    //初始化接口end

    //功能方法==============================================================================================

    public void sendVerifyCode(String phone, int mode, int method, MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // Arguments go unchanged to LoginApi.resendVerifyCode, in the order phone, mode, method.
        deploy(((LoginApi) getApi()).resendVerifyCode(phone, mode, method), callbacks);
    }

    /**
     * Arguments go unchanged to LoginApi.checkPhoneVerifyCode; the identity presenter treats the
     * String delivered on success as a token.
     */
    public void checkVerifyCode(String phone, String code, int mode, MVPModelCallbacks<String> callbacks) {
        deploy(((LoginApi) getApi()).checkPhoneVerifyCode(phone, code, mode), callbacks);
    }

    //功能方法end

}
