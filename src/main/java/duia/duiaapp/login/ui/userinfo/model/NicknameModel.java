/*
 * Sends one user field change, given as a key and value pair, through the LoginApi service. The
 * String result goes to the caller's callbacks via the inherited deploy.
 */
package duia.duiaapp.login.ui.userinfo.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;

public class NicknameModel extends RxModel implements NicknameModelContract {

    @Override
    protected Object initApi() {
        return createApi();
    }

    public void updateNickname(int userId, String key, String value, MVPModelCallbacks<String> callbacks){
        // The user id, key and value go unchanged to LoginApi.updatePassword; this method does not
        // choose a key itself.
        deploy(((LoginApi) getApi()).updatePassword(userId,key,value),callbacks);
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }


}
