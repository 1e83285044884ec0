/*
 * Model that sends a phone number, new password and verification code to LoginApi.forgetPassword
 * and reports the String result through the callbacks; RetrieveSetNewPWPresenter creates it.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;

public class RetrieveVcodeModelImpl extends RxModel implements RetrieveVcodeModel {
    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi(){
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void setNewPassword(String phone, String password, String vCode, MVPModelCallbacks<String> mvpModelCallbacks) {
        // Arguments go to forgetPassword in the order phone, password, code, so callers must pass
        // them in that same order.
        this.deploy(((LoginApi)this.getApi()).forgetPassword(phone,password,vCode), mvpModelCallbacks);
    }
}
