/*
 * Turns LoginModel results into calls on its view, a LoginContracts.UserInfoCallback such as
 * LoginManager. Each load method captures its arguments in an anonymous callback, so the view gets
 * back the same userInfo or result flag the request began with. Together they form the chain
 * student, then VIP, then completion, plus the separate token request used by the switch flow.
 */
package duia.duiaapp.login.ui.userlogin.login.session.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.core.session.UserInfoSyncHelper;
import duia.duiaapp.login.ui.userlogin.login.session.model.LoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;

public class LoginPresenter extends BasePresenter<LoginModel,LoginContracts.UserInfoCallback> {

    public LoginPresenter(LoginContracts.UserInfoCallback userInfoCallback) {
        super(userInfoCallback);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void loadVipInfo(final UserInfoEntity userInfo, final int studentId){
        getModel().fetchVipInfo(userInfo.getId(), studentId, new MVPModelCallbacks<UserVipEntity>() {
            @Override
            public void onSuccess(UserVipEntity data) {
                handleVip(data);
            }

            // Passes the entity on even when it is null; onUserInfoWithVip handles that case.
            public void handleVip(UserVipEntity vipEntity) {
                getView().onUserInfoWithVip(userInfo,vipEntity);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void loadToken(final int userId, final boolean result) {
        getModel().fetchLoginToken(userId, AppConfig.getTerminal(), new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                handleToken(data);
            }

            // The returned string is not used; only the result flag given to loadToken reaches
            // onResult.
            public void handleToken(String loginToken) {
                getView().onResult(result);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // A server-side failure shows the server's state message, and onResult is not
                // called.
                ToastUtils.showMessage(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

    public void loadStudentInfo(final UserInfoEntity userInfo) {
        getModel().fetchStudentInfo(userInfo.getId(), new MVPModelCallbacks<StudentIEntity>() {
            @Override
            public void onSuccess(StudentIEntity data) {
                handleStudent(data);
            }

            public void handleStudent(StudentIEntity studentIEntity) {
                getView().onUserInfoWithStudent(userInfo,studentIEntity);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // A server exception still completes login without student or VIP data, and a
                // state of 1 also triggers a VIP resync by id.
                getView().onUserInfo(userInfo);
                if (baseModel.getState() == 1) {
                    UserInfoSyncHelper.syncVipInfoById();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only shows the generic error toast and does not call the view.
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }
}
