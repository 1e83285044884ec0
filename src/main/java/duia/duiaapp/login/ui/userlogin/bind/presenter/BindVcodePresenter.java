/*
 * Handles the code-verification step. verifyCode sends the view's user id, phone and code to bind
 * the phone. On success it fires a WeChat binding request and tells the view at once that
 * verification succeeded. bindWeixin runs only when both cached values in LoginSettings2 are
 * non-empty, and its result is not reported to the view.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.bind.model.BindWeixinModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindContract.BindVcodeView;

public class BindVcodePresenter extends BasePresenter<BindWeixinModel, BindVcodeView> {
    public BindVcodePresenter(BindVcodeView view) {
        super(view);
    }

    @Override
    protected BindWeixinModel createModel() {
        return new BindWeixinModel();
    }


    //验证验证码
    public void verifyCode(  ) {
        getModel().fetchBindCode(getView().getUserId(),getView().getPhoneNumber(),getView().getVcode(), new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String result) {
                // The WeChat request is started before the view is notified. The view does not
                // wait for its outcome.
                bindWeixin();
                getView().onVerifySuccess(getView().getVcode());
            }

            @Override
            public void onException(BaseModel model) {
                // Both failure paths call onVerifyFailed. Here the server's stateInfo is shown,
                // while onError shows a generic string resource.
                getView().onVerifyFailed();
                ToastUtils.showMessage(model.getStateInfo());
                Log.e("login模块","绑定手机号-->验证验证码->BindVcodePresenter-->verifyCode-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onVerifyFailed();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块","绑定手机号-->验证验证码->BindVcodePresenter-->verifyCode-->onError:"+e.getMessage());
            }
        });

    }
    //绑定微信
    public void bindWeixin(){
        // If either cached value is empty, no request is sent.
        if(TextUtils.isEmpty(LoginSettings2.userCache)||TextUtils.isEmpty(LoginSettings2.tokenCache)){
            return;
        }
        // The user id comes from LoginUserInfoHelper rather than the view, and the type comes from
        // AppConfig.terminal. userCache, tokenCache and sessionCache fill the open id, union id
        // and nickname parameters in that order.
        getModel().bindWeixin(LoginUserInfoHelper.getInstance().getUserId(), AppConfig.terminal,LoginSettings2.userCache,LoginSettings2.tokenCache,LoginSettings2.sessionCache, new MVPModelCallbacks<BindWeixinEntity>() {
            @Override
            public void onSuccess(BindWeixinEntity bindWeixinEntity) {

            }

            @Override
            public void onException(BaseModel model) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }
}
