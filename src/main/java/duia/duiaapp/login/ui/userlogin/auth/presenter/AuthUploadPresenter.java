/*
 * Sends a multipart registration request that carries a profile image through
 * LoginApi.registerV2Multipart. It is built on RxModel and tagged with AuthView. The API is
 * obtained through RetrofitProvider, not ServiceGenerator. register wraps the image file and adds
 * AppConfig.appType and a fixed 1 after the caller's fields.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.network.RetrofitProvider;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 注册&上传头像
 */


public class AuthUploadPresenter extends RxModel implements AuthView {


    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return RetrofitProvider.getService(LoginApi.class);
    }

    public void register(String phone, String password, String mobileCheckCode, String vCode, String vName
            , String vCodeTime, int i, String userId, int phoneTelephoneType, File file, String picUrl, String invitationCode, MVPModelCallbacks<UserInfoEntity> callbacks) {
        // The file is always labelled image/png, whatever its real format; OkHttp needs a non-null
        // file to build the body.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        deploy(((LoginApi) getApi()).registerV2Multipart(phone, password, mobileCheckCode, vCode, vName, vCodeTime, i, userId, phoneTelephoneType, fileBody,picUrl,invitationCode, AppConfig.appType, 1), callbacks);
    }
}
