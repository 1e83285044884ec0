/*
 * Drives a phone identity-check screen through a RegisterModel, reading the phone number from the
 * view's getSource. sendCode checks the number locally, then asks the model for a code; on success
 * it hands the requested type back to the view through setStatus, and on any failure it calls
 * onSubmit and shows a toast. changeLogin sends the same number with the entered code, terminal
 * and device id to loginByPassword, then passes the resulting UserInfoEntity to showUserInfo, or
 * calls onCancel and records a failed-login event.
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
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.ui.userlogin.login.model.RegisterModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class LoginIdentityVerifyPresenter extends BasePresenter<RegisterModel, LoginContracts.BindView> {

    public LoginIdentityVerifyPresenter(LoginContracts.BindView bindView) {
        super(bindView);
    }

    /**
     * Factory hook: createModel returns whatever this yields, so a subclass can override it to
     * supply a different RegisterModel without touching createModel.
     */
    protected RegisterModel createRegisterModel() {
        return new RegisterModel();
    }

    @Override
    protected RegisterModel createModel() {
        return createRegisterModel();
    }

    public void sendCode(final int type) {

        // The number is checked before any request is made; an invalid one still gets onSubmit, so
        // the view is told the same way as on the request's failure paths below.
        if (!UiCommonUtils.isPhoneNumber(getView().getSource())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            getView().onSubmit();
            return;
        }

        // The third argument is fixed at 3 here, whereas LoginMsgPresenter.sendCode passes its
        // caller's sceneType in the same position.
        getModel().registerUser(getView().getSource(), type, 3, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                // The result must be an ObtainVcodeBackBean or the cast throws ClassCastException;
                // its contents are not used, only the type captured by sendCode is forwarded.
                onCodeSent((ObtainVcodeBackBean) model);
            }

            public void onCodeSent(ObtainVcodeBackBean bean) {
                getView().setStatus(type);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // onException carries a server reply whose getStateInfo text is shown as is, while
                // onError is a thrown failure and shows a fixed resource string instead.
                getView().onSubmit();
                ToastUtils.showMessage(baseModel.getStateInfo());
                Log.e("login模块", "登录-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onSubmit();
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onError:" + e.getMessage());
            }

        });


    }

    public void changeLogin() {
        // getSource supplies the account and getCode the credential; the terminal and the device's
        // unique id go along with them.
        getModel().loginByPassword(getView().getSource(), getView().getCode(), AppConfig.getTerminal(), UiCommonUtils.getUniqueId(AppContext.getContext()), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
                onEntityLoaded((UserInfoEntity) model);
            }

            public void onEntityLoaded(UserInfoEntity userInfo) {
                getView().showUserInfo(userInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showMessage(baseModel.getStateInfo());
                // Both failure paths call onCancel and log the failed-login event; only success
                // reaches showUserInfo.
                getView().onCancel();
                UmengEventHelper.logLoginFail("验证码登录失败");
                Log.e("login模块", "登录-->换设备登录-->LoginVerifyCodePresenter-->changeLogin-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onCancel();
                UmengEventHelper.logLoginFail("验证码登录失败");
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->换设备登录-->LoginVerifyCodePresenter-->changeLogin-->onError:" + e.getMessage());
            }

        });


    }
}
