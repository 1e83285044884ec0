/*
 * Drives the phone-entry step. sendCode first checks the view's phone number locally, then asks
 * BindPhoneModel to send a verification code and reports the outcome to the view. On success, the
 * view receives the phone and page type. On any failure, local or remote, loading is hidden and a
 * toast is shown. The phone is read from the view again inside the success callback, so the value
 * current at that moment is used.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.model.BindPhoneModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindContract.BindPhoneView;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

public class BindPhonePresenter extends BasePresenter<BindPhoneModel, BindPhoneView> {

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    @Override
    protected BindPhoneModel createModel() {
        return  new BindPhoneModel();
    }
    //发送验证码
    public void sendCode(int pageType){
        // An invalid number stops here, before any request, and loading is hidden so the view does
        // not stay busy.
        if(!UiCommonUtils.isPhoneNumber(getView().getPhone())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            getView().hideLoading();
            return;
        }
        getModel().sendCode(getView().getPhone(),pageType, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean backBean) {
                // Loading is not hidden on this path. The view receives the phone as read at
                // callback time and the same pageType.
                getView().onSendCodeSuccess(getView().getPhone(),pageType);
            }

            @Override
            public void onException(BaseModel model) {
                // State -5 gets a fixed message telling the user the number is already registered
                // and to log in with it before binding. Any other state shows the server's
                // stateInfo.
                if(model.getState()==-5){
                    ToastUtils.showMessage("手机号已注册,请用手机号登录后绑定");
                }else{
                    ToastUtils.showMessage(model.getStateInfo());
                }
                getView().hideLoading();
                Log.e("login模块","绑定手机号-->BindPhonePresenter-->sendCode-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块","绑定手机号-->BindPhonePresenter-->sendCode-->onError:"+e.getMessage());
            }
        });
    }

}
