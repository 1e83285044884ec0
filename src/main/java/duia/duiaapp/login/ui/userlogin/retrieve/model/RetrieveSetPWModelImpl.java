/*
 * Model that checks a phone number and verification code with the server through
 * LoginApi.checkVerifyCode and reports the String result through the callbacks;
 * RetrieveVcodePresenter creates it.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;

public class RetrieveSetPWModelImpl extends RxModel implements RetrieveSetPWModel {
    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi(){
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void verifyCode(String phone, String vCode, MVPModelCallbacks<String> mvpModelCallbacks) {
        // The cast relies on getApi returning what initApi built, and the last argument is fixed
        // at 2.
        this.deploy(((LoginApi)this.getApi()).checkVerifyCode(phone,vCode, Integer.valueOf(2)), mvpModelCallbacks);
    }
}
