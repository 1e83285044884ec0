/*
 * Network model for the nickname step. checkNick asks the server whether a nickname can be used,
 * and userRegist submits the full registration. Both hand their request to deploy, which reports
 * the outcome through the given callbacks.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.network.RetrofitProvider;

import java.util.List;

public class RegisterNickModel extends RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * getApi serves this RetrofitProvider instance, so userRegist goes through it.
     */
    protected LoginApi createApi() {
        return RetrofitProvider.getService(LoginApi.class);
    }

    public void checkNick(String nickname,MVPModelCallbacks<List<String>> modelCallbacks) {
        // checkNick does not use getApi. It fetches its own LoginApi from ServiceGenerator on
        // every call.
        deploy(ServiceGenerator.getService(LoginApi.class).checkUserName(nickname),modelCallbacks);
    }

    public void userRegist(String phoneNum, String vcode, String nickname,String platform,String androidId, String password, int zone,
                           MVPModelCallbacks<UserInfoEntity> modelCallbacks) {
            // Argument order must match registerV2: phone, password, nickname, platform, device id,
            // code, zone.
            deploy(((LoginApi) getApi())
                            .registerV2(phoneNum, password, nickname,platform,androidId,vcode,zone),
                    modelCallbacks);
    }
}
