/*
 * Checks the typed code for the code step. verifyVcode sends the phone and the code to
 * RegisterVcodeModel. On success it passes the accepted code to the view. On either kind of
 * failure it shows a toast and calls onCodeFailed.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.model.RegisterVcodeModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterContract;

public class RegisterVCodePresenter extends BasePresenter<RegisterVcodeModel, RegisterContract.VcodeView> {

    public RegisterVCodePresenter(RegisterContract.VcodeView view) {
        super(view);
    }

    @Override
    protected RegisterVcodeModel createModel() {
        return new RegisterVcodeModel();
    }

    public void verifyVcode() {
        getModel().verifyVcode(getView().getPhone(), getView().getCodeInput(), new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onSuccess:");
                // The code is read from the view again at callback time and handed to onCodeSent.
                getView().onCodeSent(getView().getCodeInput());
            }

            @Override
            public void onException(BaseModel model) {
                // State -2 is shown as the localized wrong-code message, while other states show
                // the server's own text.
                if (model.getState() == -2) {
                    ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_inputcode_error));
                } else {
                    ToastUtils.showMessage(model.getStateInfo());
                }
                // Both failure paths end in onCodeFailed. This presenter never calls hideLoading,
                // so resetting the view is up to onCodeFailed.
                getView().onCodeFailed();
                Log.e("login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onException:" + model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onCodeFailed();
                ToastUtils.postToast(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onError:" + e.getMessage());
            }
        });
    }
}
