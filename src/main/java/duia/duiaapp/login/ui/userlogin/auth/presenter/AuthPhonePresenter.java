/*
 * Issues phone-related LoginApi requests through deploy, each reporting back through the caller's
 * callbacks. sendCode actually calls checkUserName. checkAccount and checkAccountType both call
 * sendVerifyCode; the first always passes 1 as the last argument, while the second passes the
 * caller's phoneTelephoneType.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

import java.util.List;

public class AuthPhonePresenter extends RxModel  {

    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void sendCode(String phone, MVPModelCallbacks<List<String>> callbacks){
        deploy(((LoginApi) getApi()).checkUserName(phone), callbacks);
    }

    /**
     * Same request as checkAccountType with phoneTelephoneType fixed at 1.
     */
    public void checkAccount(String phone, int type, MVPModelCallbacks<ObtainVcodeBackBean> callbacks){
        deploy(((LoginApi) getApi()).sendVerifyCode(phone,type,1), callbacks);
    }

    public void checkAccountType(String phone,int type,int phoneTelephoneType,MVPModelCallbacks<ObtainVcodeBackBean> callbacks){
        deploy(((LoginApi) getApi()).sendVerifyCode(phone,type,phoneTelephoneType), callbacks);
    }

}
