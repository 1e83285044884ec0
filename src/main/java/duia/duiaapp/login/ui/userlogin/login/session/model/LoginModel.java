/*
 * Network side of LoginPresenter: each fetch method builds one LoginApi call and hands it, with
 * the caller's callbacks, to deploy, which reports the outcome.
 */
package duia.duiaapp.login.ui.userlogin.login.session.model;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

public class LoginModel extends RxModel {

    @Override
    protected Object initApi() {
        return getApiService();
    }

    public void fetchVipInfo(int id,int studentId,MVPModelCallbacks<UserVipEntity> callBacks){
        deploy(((LoginApi) getApi()).getUserVip(id, studentId),callBacks);
    }

    public void fetchLoginToken(int userId,int terminal,MVPModelCallbacks<String>callbacks){
        // Sends the user id, the token read from LoginUserInfoHelper at call time and the terminal
        // code to the logoutUser endpoint.
        deploy(((LoginApi) getApi()).logoutUser(userId, LoginUserInfoHelper.getInstance().getLoginToken2(),terminal),callbacks);
    }

    public void fetchStudentInfo(int userId, MVPModelCallbacks<StudentIEntity>callBacks){
        deploy(((LoginApi) getApi()).getStudent(userId),callBacks);
    }


    /**
     * Returned through initApi, so each getApi call above can be cast to LoginApi.
     */
    protected LoginApi getApiService(){
        return ServiceGenerator.getService(LoginApi.class);
    }
}
