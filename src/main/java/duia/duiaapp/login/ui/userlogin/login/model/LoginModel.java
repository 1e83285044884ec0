/*
 * Sends the verification-code and SMS login requests through a LoginApi built by ServiceGenerator.
 * Each call is forwarded to the base model's deploy together with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

/**
 * 描述: 登录模型
 */

public class LoginModel extends com.evdanix.tool_core.base.basemvp.RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * Obtained from ServiceGenerator, whereas OnekeyLoginModel gets its service from
     * RetrofitProvider.
     */
    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 验证码
     */
    public void sendVerifyCode(String mobileNum, String appUserId, MVPModelCallbacks<String> mvpModelCallbacks) {
        // Calls checkVerifyCode with a fixed third argument of 1; the callbacks are typed for a
        // String result.
        deploy(((LoginApi) getApi()).checkVerifyCode(mobileNum, appUserId, 1), mvpModelCallbacks);

    }

    /**
     * 获取验证码
     */

    public void registerUser(String mobile, int type, int codeType, MVPModelCallbacks<ObtainVcodeBackBean> mvpModelCallbacks) {
        // Calls sendVerifyCode, forwarding mobile, type and codeType unchanged; the reply is typed
        // as an ObtainVcodeBackBean.
        deploy(((LoginApi) getApi()).sendVerifyCode(mobile, type, codeType), mvpModelCallbacks);

    }


    //手机号验证码登录
    public void loginByPhone(String phone, String mobile, int uid, String userType, int smsType, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {

        // Uses the msgLogin endpoint; loginBySms below takes the same parameters but calls
        // faceMsgLogin instead.
        deploy(((LoginApi) getApi()).msgLogin(phone, mobile, uid, userType, smsType), mvpModelCallbacks);
    }


    //SMS登录
    public void loginBySms(String phone, String mobile, int uid, String userType, int smsType, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
        deploy(((LoginApi) getApi()).faceMsgLogin(phone, mobile, uid, userType, smsType), mvpModelCallbacks);

    }

}
