/*
 * Drives SMS-code login for an account view through a LoginModel, reading the phone number from
 * getAccountName and the code from getAccountPassword. sendCode validates the number and requests
 * a code with the caller's type and sceneType, reporting success through onAccountChanged. login
 * picks loginBySms or loginByPhone from the static LoginSettings2.autoLoginEnabled flag, both
 * using LoginSettings2.sceneType and both ending in onAccountLoaded on success. verifyCode only
 * checks the code and forwards the credentials through onAccountCredentials; failed logins and
 * failed checks end with onAccountDone.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import android.text.TextUtils;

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
import duia.duiaapp.login.ui.userlogin.login.model.LoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class LoginMsgPresenter extends BasePresenter<LoginModel, LoginContracts.AccountView> {

    @Override
    protected LoginModel createModel() {
        return createLoginModel();
    }

    public LoginMsgPresenter(LoginContracts.AccountView loginView) {
        super(loginView);
    }

    protected LoginModel createLoginModel() {
        return new LoginModel();
    }

    public void sendCode(final int type, final int sceneType) {
        // Unlike the identity presenter, an invalid number only shows a toast and returns without
        // calling back into the view.
        if (!UiCommonUtils.isPhoneNumber(getView().getAccountName())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        getModel().registerUser(getView().getAccountName(), type, sceneType, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onCodeSent((ObtainVcodeBackBean) model);
            }

            public void onCodeSent(ObtainVcodeBackBean bean) {
                getView().onAccountChanged(type, sceneType);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // State -6 is routed to onAccountError with the requested type and the state
                // instead of a toast; any other state shows the server's message. The failed-login
                // event is logged in both cases.
                if (baseModel.getState() == -6) {
                    getView().onAccountError(type, baseModel.getState());
                } else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }
                UmengEventHelper.logLoginFail("验证码登录失败");
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->sendCode-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                UmengEventHelper.logLoginFail("验证码登录失败");
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->sendCode-->onError:" + e.getMessage());
            }

        });


    }

    public void login() {
        // The flag is read at every call, so changing it between calls switches which model
        // request the next login uses.
        if (LoginSettings2.autoLoginEnabled) {
            faceVerifyLogin();
        } else {
            verifyCodeLogin();
        }
    }

    /**
     * 验证码登录
     */
    private void verifyCodeLogin() {
        // The second value, getAccountPassword, is sent as the credential, alongside the terminal,
        // the device's unique id and the shared sceneType.
        getModel().loginByPhone(getView().getAccountName(), getView().getAccountPassword(), AppConfig.getTerminal(), UiCommonUtils.getUniqueId(AppContext.getContext()), LoginSettings2.sceneType, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onEntityLoaded((UserInfoEntity) model);
            }

            public void onEntityLoaded(UserInfoEntity userInfo) {
                getView().onAccountLoaded(userInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showMessage(baseModel.getStateInfo());
                getView().onAccountDone();
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onAccountDone();
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onError:" + e.getMessage());
            }

        });

    }

    /**
     * 人脸验证码登录
     */
    public void faceVerifyLogin() {
        // Takes the same arguments as verifyCodeLogin but goes through the model's loginBySms and
        // handles its failure states differently.
        getModel().loginBySms(getView().getAccountName(), getView().getAccountPassword(), AppConfig.getTerminal(), UiCommonUtils.getUniqueId(AppContext.getContext()), LoginSettings2.sceneType, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onEntityLoaded((UserInfoEntity) model);
            }

            public void onEntityLoaded(UserInfoEntity userInfo) {
                getView().onAccountLoaded(userInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // States -6 and -5 both open the face check with the same number and the reply's
                // resInfo, which must be a UserInfoEntity or null for the cast to succeed; other
                // states show the message. onAccountDone runs after every branch, including the
                // face-check ones.
                if (baseModel.getState() == -6) {
                    LoginNavigator.getInstance().startFaceCheck(-6, (UserInfoEntity) baseModel.getResInfo());
                } else if (baseModel.getState() == -5) {
                    LoginNavigator.getInstance().startFaceCheck(-5, (UserInfoEntity) baseModel.getResInfo());
                } else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }

                getView().onAccountDone();
                Log.e("login模块", "登录-->人脸验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onAccountDone();
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->人脸验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onError:" + e.getMessage());
            }

        });
    }

    public void verifyCode() {
        // Both fields are required; if either is empty a toast is shown and nothing is requested,
        // and onAccountDone is not called.
        if (TextUtils.isEmpty(getView().getAccountPassword()) || TextUtils.isEmpty(getView().getAccountName())) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_login_e_code));
            return;
        }

        // The String the model returns is ignored; on success the account and code are read from
        // the view again at callback time, so edits made while the request was pending are what
        // gets forwarded.
        getModel().sendVerifyCode(getView().getAccountName(), getView().getAccountPassword(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onVerifyCodeChecked((String) model);
            }

            public void onVerifyCodeChecked(String msg) {
                getView().onAccountCredentials(getView().getAccountName(), getView().getAccountPassword());
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showMessage(baseModel.getStateInfo());
                getView().onAccountDone();
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCode-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onAccountDone();
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCode-->onError:" + e.getMessage());
            }

        });
    }


}
