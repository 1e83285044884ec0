/*
 * Sends a phone number and the typed code to the server to be checked, and reports the result
 * through deploy's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;

public class RegisterVcodeModel extends RxModel {

    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void verifyVcode(String mobile, String verifyCode, MVPModelCallbacks<String> modelCallbacks) {
        // Unlike obtainVcode, this does not trim the mobile string. The last argument is always 1.
        deploy(((LoginApi) getApi()).checkVerifyCode(mobile, verifyCode, 1), modelCallbacks);
    }
}
