/*
 * Network model for account deletion. Each public method builds a request on the LoginApi service
 * and hands it, together with the caller's callbacks, to the inherited deploy method. createApi,
 * reached through initApi, gets the service from ServiceGenerator. Each request method casts
 * getApi() back to LoginApi before building its call. This class keeps no state of its own beyond
 * what RxModel holds.
 */
package duia.duiaapp.login.ui.logout.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 删除用户相关Model
 **/

public class DeleteUserModel extends RxModel {


    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * Passes the user id, phone, verification code and device code unchanged to
     * LoginApi.deleteFaceUser; the result reaches the callbacks as a DelUserModeEntity.
     */
    public void deleteAccountWithVerify(long ssxUserId, String phone, String code, int deviceCode, MVPModelCallbacks<DelUserModeEntity> callbacks) {
        deploy(((LoginApi) getApi()).deleteFaceUser(ssxUserId, phone, code, deviceCode), callbacks);
    }

    /**
     * Sends only the user id, to LoginApi.judgeDelUserMode, and returns the same DelUserModeEntity
     * type as the verified path above.
     */
    public void deleteAccount(long ssxUserId, MVPModelCallbacks<DelUserModeEntity> callbacks) {
        deploy(((LoginApi) getApi()).judgeDelUserMode(ssxUserId), callbacks);
    }

    /**
     * Sends the user id to LoginApi.isLogoutChecking; the callback gets a Boolean rather than an
     * entity.
     */
    public void checkAccountDeletable(long ssxUserId, MVPModelCallbacks<Boolean> handler) {
        deploy(((LoginApi) getApi()).isLogoutChecking(ssxUserId), handler);
    }

    //初始化接口==============================================================================================

    protected LoginApi createApi() {
        // Protected, so a subclass can return a different LoginApi; initApi returns whatever this
        // method produces.
        return ServiceGenerator.getService(LoginApi.class);
    }
}
