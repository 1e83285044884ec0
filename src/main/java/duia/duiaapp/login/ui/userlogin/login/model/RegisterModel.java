/*
 * Requests verification codes and password logins through a LoginApi from ServiceGenerator,
 * passing each call to deploy with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

/**
 * 描述: 注册模型
 */
public class RegisterModel extends com.evdanix.tool_core.base.basemvp.RxModel {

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

    public void registerUser(String mobile, int type, int codeType, MVPModelCallbacks<ObtainVcodeBackBean> mvpModelCallbacks) {
        // Uses the same endpoint and arguments as LoginModel.registerUser.
        deploy(((LoginApi) getApi()).sendVerifyCode(mobile, type, codeType), mvpModelCallbacks);
    }


    // 手机号密码登录
    public void loginByPassword(String user,String password,int userId,String userType, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
        // Password login uses changeLogin, with user, password, userId and userType passed in that
        // order.
        deploy(((LoginApi) getApi()).changeLogin(user, password, userId, userType), mvpModelCallbacks);
    }

}
