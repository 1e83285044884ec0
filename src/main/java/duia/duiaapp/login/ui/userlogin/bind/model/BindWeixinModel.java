/*
 * Issues the bind requests of this flow through RxModel.deploy. fetchBindCode sends the user id,
 * phone and code to bind the phone. bindWeixin sends the user id, a type, an open id, a union id
 * and a nickname to bind WeChat. LoginApi is obtained from ServiceGenerator in initApi.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.BindWeixinEntity;

public class BindWeixinModel
        extends RxModel
        implements BindWeixinModelContract {


    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /**
     * 绑定手机号
     */
    public void fetchBindCode(int userId, String phone, String code, MVPModelCallbacks<String> callbacks) {
       // Takes the response as a plain String and passes it unchanged to the callbacks.
       deploy(((LoginApi) getApi()).bindPhone(userId,phone,code),callbacks);
    }

    public void bindWeixin(int uid, int type, String openId, String unionId, String nickName, MVPModelCallbacks<BindWeixinEntity> callbacks){
        deploy(((LoginApi) getApi()).bindWechat(uid,type,openId,unionId,nickName),callbacks);
    }
}
