/*
 * Wraps LoginApi calls in an RxModel; each method builds one request and passes it to deploy along
 * with the caller's callbacks. bindPhone sends a checkVerifyCode request with the phone and code
 * plus a fixed 1, and updateUserInfo forwards all its arguments unchanged to loginByMsg.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 绑定手机号presenter
 */

public class AuthLoginPresenter extends RxModel  {

    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * The API is created through ServiceGenerator, and initApi returns it; getApi results are cast
     * back to LoginApi.
     */
    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void bindPhone(String phone, String s, MVPModelCallbacks<String> callbacks) {
        deploy(((LoginApi) getApi()).checkVerifyCode(phone, s,1), callbacks);
    }

    public void updateUserInfo(String phone,String s,String username,String password,String vCode,String timestamp, String vName, String userId, boolean isLogin,MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(((LoginApi) getApi()).loginByMsg(phone, s, username, password, vCode, timestamp, vName, userId, isLogin),callbacks);
    }
}
