/*
 * Presenter for the identity check that comes before account deletion. It reads the phone and code
 * from the LogoutIdentityView, sends them through a VerifyCodeModel, and updates the view
 * according to the result. sendCode first checks the phone locally, then requests a code: success
 * starts the view's countdown, and any failure resets the send button. submitVerifyCode checks the
 * entered code and, on success, passes the returned token with the phone and code to the view's
 * confirmation step. Its failures hide progress and show a toast.
 */
package duia.duiaapp.login.ui.logout.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.logout.verify.VerifyCodeModel;
import duia.duiaapp.login.ui.logout.view.LogoutViewContracts;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

/**
 * 注销  身份验证页面
 */
public class LogoutIdentityPresenter extends BasePresenter {
    @Override
    protected Destroyable createModel() {
        // Delegates to createVerifyModel; both request methods cast getModel() to VerifyCodeModel,
        // so an override of createVerifyModel must return that type or a subclass.
        return createVerifyModel();
    }

    protected VerifyCodeModel createVerifyModel() {
        return new VerifyCodeModel();
    }

    /**
     * The view must implement LogoutIdentityView, because every method casts getView() to that
     * interface.
     */
    public LogoutIdentityPresenter(LogoutViewContracts.LogoutIdentityView view) {
        super(view);
    }

    //发送注销验证码
    public void sendCode(int deviceMode) {
        // An invalid phone stops here before any request: a toast shows the phone error string and
        // the send button is reset so the user can try again.
        if (!UiCommonUtils.isPhoneNumber(((LogoutViewContracts.LogoutIdentityView) getView()).getPhone())) {
            ToastUtils.showMessage(AppContext.get().getResources().getString(R.string.str_duia_d_errophone));
            ((LogoutViewContracts.LogoutIdentityView) getView()).resetSendButton();
            return;
        }
        ((VerifyCodeModel) getModel()).sendVerifyCode(((LogoutViewContracts.LogoutIdentityView) getView()).getPhone(), deviceMode, 8, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            // The request above passes deviceMode as the mode and a fixed 8 as the method; on
            // success the same deviceMode is passed to showCountdown.
            @Override
            public void onSuccess(ObtainVcodeBackBean entity) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).showCountdown(deviceMode);//开始倒计时
            }

            // A server-side failure only resets the send button and logs the state info; unlike
            // the phone check, it shows no toast.
            @Override
            public void onException(BaseModel exceptionModel) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).resetSendButton();
                Log.e("login模块", "注销-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onException:" + exceptionModel.getStateInfo());

            }

            @Override
            public void onError(Throwable e) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).resetSendButton();
                Log.e("login模块", "注销-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onError:" + e.getMessage());
            }
        });
    }

    //提交注销验证码
    public void submitVerifyCode() {
        ((VerifyCodeModel) getModel()).checkVerifyCode(((LogoutViewContracts.LogoutIdentityView) getView()).getPhone(), ((LogoutViewContracts.LogoutIdentityView) getView()).getCode(), 8, new MVPModelCallbacks<String>() {
            // No local phone check runs before this request, and the fixed 8 fills the mode
            // argument of checkVerifyCode. Phone and code are read from the view again when the
            // response arrives, not when it was submitted. Progress is not hidden on success; only
            // the failure paths call hideProgress.
            @Override
            public void onSuccess(String token) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).showLogoutConfirm(token, ((LogoutViewContracts.LogoutIdentityView) getView()).getPhone(), ((LogoutViewContracts.LogoutIdentityView) getView()).getCode());
            }

            // A server-side failure shows the response's state info as the toast, while a thrown
            // error below shows a fixed error string resource.
            @Override
            public void onException(BaseModel exceptionModel) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).hideProgress();
                ToastUtils.showMessage(exceptionModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                ((LogoutViewContracts.LogoutIdentityView) getView()).hideProgress();
                ToastUtils.postToast(AppContext.get().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }


}
