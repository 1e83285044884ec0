/*
 * Sends a key and value request for a user through the LoginApi service and returns a list of
 * strings to the caller's callbacks via the inherited deploy.
 */
package duia.duiaapp.login.ui.userinfo.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import duia.duiaapp.login.api.LoginApi;

public class UserInfoModel extends RxModel implements UserInfoModelContract {

    @Override
    protected Object initApi() {
        return createApi();
    }

    public void fetchUserInfo(int userId, String key, String value, MVPModelCallbacks<List<String>> callbacks){
        // Passes the user id, key and value unchanged to LoginApi.updateUserName; the list result
        // type comes from that API method.
        deploy(((LoginApi) getApi()).updateUserName(userId,key,value),callbacks);
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }


}
