/*
 * Sends third-party authorization login and account-binding requests. Each method builds a call
 * from the LoginApi that initApi supplies. It then hands that call, together with the caller's
 * callbacks, to the base model's deploy, typed for a UserInfoEntity.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 描述:第三方授权登录模型
 */

public class AuthLoginModel extends com.evdanix.tool_core.base.basemvp.RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * Protected, so a subclass can supply another LoginApi; initApi returns whatever this method
     * gives.
     */
    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 授权登录
     */
    public void loginWithAuth(String mobile, String openId, int type, String userInfo, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
            // Adds the shared LoginSettings2.sceneType to the caller's four arguments.
            deploy(((LoginApi) getApi()).login(mobile, openId, type, userInfo, LoginSettings2.sceneType), mvpModelCallbacks);
    }

    //授权绑定
    public void bindAccount(String mobile, String openId, int type, String userInfo, MVPModelCallbacks<UserInfoEntity> mvpModelCallbacks) {
        // Binding goes to the faceLogin endpoint, with the same arguments and scene type as
        // loginWithAuth.
        deploy(((LoginApi) getApi()).faceLogin(mobile, openId, type, userInfo, LoginSettings2.sceneType), mvpModelCallbacks);
    }
}
