/*
 * Model for the phone step: it builds a LoginApi service through ServiceGenerator and sends the
 * request for a verification code, passing results to the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class RetrievePhoneModelImpl extends RxModel implements RetrievePhoneModel {
    @Override
    protected Object initApi() {
        return createApi();
    }

    /**
     * Being protected, this can be overridden to supply a different LoginApi, and initApi
     * delegates here.
     */
    protected LoginApi createApi(){
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void sendVCode(String s, int type, MVPModelCallbacks<ObtainVcodeBackBean> mvpModelCallbacks) {
        // The phone string and type are passed through unchanged, and the third argument is fixed
        // at 2.
        this.deploy(((LoginApi)this.getApi()).sendVerifyCode(s, type, 2), mvpModelCallbacks);
    }
}
