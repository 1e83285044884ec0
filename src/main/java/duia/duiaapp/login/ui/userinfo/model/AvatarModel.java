/*
 * Uploads a user's avatar file through the LoginApi service: the file is wrapped in an OkHttp
 * request body, and the call goes to the inherited deploy with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userinfo.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import duia.duiaapp.login.api.LoginApi;

public class AvatarModel extends RxModel implements AvatarModelContract {

    @Override
    protected Object initApi() {
        return createApi();
    }

    public void uploadAvatar(int userId, File file, MVPModelCallbacks<String> callbacks){
        // The body is always labelled image/png, whatever the file's actual format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The upload's result reaches the callbacks as a String.
        deploy(((LoginApi) getApi()).uploadHeadPic(userId,requestBody),callbacks);
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }


}
