/*
 * Drives quick login from a token and account held by a QuickLoginView, through an AuthLoginModel.
 * login picks faceLogin (bindAccount) or passWordLogin (loginWithAuth) from the static
 * LoginSettings2.autoLoginEnabled flag; both send token, account, terminal and device id, and both
 * hand a successful UserInfoEntity to onQuickUserLoaded. On failure, state -4 is either accepted
 * as a loaded user when LoginSettings2.clearCache is set or passed to onQuickLogin with the view's
 * nickname and avatar; faceLogin also sends states -6 and -5 to the face check. Every failure path
 * ends with onQuickDone and a failed-login event.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginNavigator;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.ui.userlogin.login.model.AuthLoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;

public class LoginPWPresenter extends BasePresenter<AuthLoginModel, LoginContracts.QuickLoginView> {

    public LoginPWPresenter(LoginContracts.QuickLoginView quickView) {
        super(quickView);
    }

    @Override
    protected AuthLoginModel createModel() {
        return createAuthLoginModel();
    }

    /**
     * Factory hook that createModel delegates to, so a subclass can supply a different
     * AuthLoginModel.
     */
    protected AuthLoginModel createAuthLoginModel() {
        return new AuthLoginModel();
    }

    public void login() {
        // No braces: each branch is the single following statement, and the flag is read at each
        // call.
        if (LoginSettings2.autoLoginEnabled)
            faceLogin();
        else
            passWordLogin();
    }

    private void passWordLogin() {
        getModel().loginWithAuth(getView().getQuickToken(), getView().getQuickAccount(), AppConfig.getTerminal(), UiCommonUtils.getUniqueId(AppContext.getContext()), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onEntityLoaded((UserInfoEntity) model);
            }

            public void onEntityLoaded(UserInfoEntity userInfo) {
                getView().onQuickUserLoaded(userInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // With clearCache set, the reply's resInfo is treated as a logged-in user;
                // otherwise the view gets the state (-4), that resInfo and its current nickname
                // and avatar to continue the login itself.
                if (baseModel.getState() == -4) {
                    if (LoginSettings2.clearCache) {
                        getView().onQuickUserLoaded((UserInfoEntity) baseModel.getResInfo());
                    } else {
                        getView().onQuickLogin(baseModel.getState(), (UserInfoEntity) baseModel.getResInfo(), getView().getQuickNick(), getView().getQuickAvatar());
                    }
                } else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }

                // Runs after every branch, so for state -4 with clearCache set the view receives
                // onQuickUserLoaded followed by onQuickDone, and the failure event is still
                // logged.
                getView().onQuickDone();
                UmengEventHelper.logLoginFail("密码登录失败");
                Log.e("login模块", "登录-->密码登录-->LoginPWPresenter-->passWordLogin-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().onQuickDone();
                UmengEventHelper.logLoginFail("密码登录失败");
                Log.e("login模块", "登录-->密码登录-->LoginPWPresenter-->passWordLogin-->onError:" + e.getMessage());
            }

        });
    }

    public void faceLogin() {
        getModel().bindAccount(getView().getQuickToken(), getView().getQuickAccount(), AppConfig.getTerminal(), UiCommonUtils.getUniqueId(AppContext.getContext()), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onEntityLoaded((UserInfoEntity) model);
            }

            public void onEntityLoaded(UserInfoEntity userInfo) {
                getView().onQuickUserLoaded(userInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Same -4 handling as passWordLogin; the states that follow exist only on this
                // path.
                if (baseModel.getState() == -4) {
                    if (LoginSettings2.clearCache) {
                        getView().onQuickUserLoaded((UserInfoEntity) baseModel.getResInfo());
                    } else {
                        getView().onQuickLogin(baseModel.getState(), (UserInfoEntity) baseModel.getResInfo(), getView().getQuickNick(), getView().getQuickAvatar());
                    }
                } else if (baseModel.getState() == -6) {
                    // State -6 always opens the face check, regardless of clearCache.
                    LoginNavigator.getInstance().startFaceCheck(-6, (UserInfoEntity) baseModel.getResInfo());
                } else if (baseModel.getState() == -5) {
                    // State -5 follows clearCache like -4: set, the user is accepted directly;
                    // unset, the face check opens with code -5.
                    if (LoginSettings2.clearCache) {
                        getView().onQuickUserLoaded((UserInfoEntity) baseModel.getResInfo());
                    } else {
                        LoginNavigator.getInstance().startFaceCheck(-5, (UserInfoEntity) baseModel.getResInfo());
                    }
                } else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }

                getView().onQuickDone();
                UmengEventHelper.logLoginFail("密码登录失败");
                Log.e("login模块", "登录-->人脸密码登录-->LoginPWPresenter-->passWordLogin-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error gets the generic resource message rather than a server message,
                // then the same onQuickDone and failure event as the exception path.
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().onQuickDone();
                UmengEventHelper.logLoginFail("密码登录失败");
                Log.e("login模块", "登录-->人脸密码登录-->LoginPWPresenter-->passWordLogin-->onError:" + e.getMessage());
            }

        });
    }


}
