/*
 * Sends account, WeChat-token and face-linked login requests through a LoginApi from
 * ServiceGenerator. Each request is passed to deploy with callbacks typed for a UserInfoEntity.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 描述: APP账号登录模型
 */

public class MobileLoginModel extends com.evdanix.tool_core.base.basemvp.RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 登录
     */
    public void loginByAccount(String pwd, int emailOrMobiIle, int type, String orDefault, int num, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
            // Arguments go to otherLogin in the same order they are received.
            deploy(((LoginApi) getApi()).otherLogin(pwd, emailOrMobiIle, type, orDefault, num), mvpModelCallbacks);

    }

    /**
     * 微信登录自动注册
     */
    public void loginByToken(boolean b, int mobileOrEmailLgoin, String unionId, int loginUserType, String accessToken, String openId, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
        // The parameters are reordered for wechatLogin: accessToken and openId come first, and the
        // boolean b comes last.
        deploy(((LoginApi) getApi()).wechatLogin(accessToken, openId, mobileOrEmailLgoin, unionId, loginUserType, b), mvpModelCallbacks);

    }

    /**
     * 人脸登录第三方
     */
    public void loginByCode(String phone, int uid, int type, String orDefault, int smsType, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
            // Forwards the arguments unchanged, in order, to faceOtherLogin.
            deploy(((LoginApi) getApi()).faceOtherLogin(phone, uid, type, orDefault, smsType), mvpModelCallbacks);

    }
}
