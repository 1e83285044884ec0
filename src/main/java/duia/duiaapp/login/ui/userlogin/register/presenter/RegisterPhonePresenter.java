/*
 * Drives the phone step. obtainVcode checks the number held by the view and asks
 * RegisterPhoneModel to send a code. On success it tells the view which number and type the code
 * went to. Every failure path hides the loading state and shows a toast. The success path leaves
 * the loading state to the view's onVcodeSent.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;
import duia.duiaapp.login.ui.userlogin.register.model.RegisterPhoneModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterContract;

public class RegisterPhonePresenter extends BasePresenter<RegisterPhoneModel, RegisterContract.PhoneView> {

    public RegisterPhonePresenter(RegisterContract.PhoneView view) {
        super(view);
    }

    @Override
    protected RegisterPhoneModel createModel() {
        return new RegisterPhoneModel();
    }

    public void obtainVcode(final int type) {
        // A number that fails the local format check stops here, before any request is made.
        // hideLoading is still called so that the view does not remain in its loading state.
        if (!UiCommonUtils.isPhoneNumber(getView().getPhoneNumber())) {
            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.str_duia_d_errophone));
            getView().hideLoading();
            return;
        }
        getModel().obtainVcode(getView().getPhoneNumber(), type, new MVPModelCallbacks<ObtainVcodeBackBean>() {

            @Override
            public void onSuccess(ObtainVcodeBackBean obtainVcodeBackBean) {
                // The number is read from the view again when the callback runs, so this reports
                // whatever the view holds at that moment.
                getView().onVcodeSent(getView().getPhoneNumber(), type);
                Log.e("login模块","注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onSuccess");
            }

            @Override
            public void onException(BaseModel model) {
                // onException shows the server's own state text. onError shows a fixed
                // network-error string taken from resources.
                getView().hideLoading();
                ToastUtils.showMessage(model.getStateInfo());
                Log.e("login模块","注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                ToastUtils.postToast(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块","注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onError:"+e.getMessage());
            }
        });
    }
}
