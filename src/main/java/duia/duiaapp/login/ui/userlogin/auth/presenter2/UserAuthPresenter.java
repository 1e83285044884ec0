/*
 * Drives a phone-binding view through an AuthPhonePresenter model. submitNickname checks the value
 * from getVerifyCode() for length, illegal characters and a whitelist pattern, and then sends it
 * with sendCode. requestPhoneCode and requestPhoneCodeWithType check the phone number, ask the
 * model about the account and, on success, call the view's sendCode with the code, the phone and
 * the type. checkPhoneBound asks WechatApi directly, without the model, and passes the result to
 * onPhoneCheckResult. Validation and request failures toast and call showLoading, except that an
 * invalid phone number only toasts.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter2;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.WechatApi;
import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthPhonePresenter;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

import java.util.List;

public class UserAuthPresenter extends BasePresenter<AuthPhonePresenter, AuthContract.BindPhoneView>{
    public UserAuthPresenter(AuthContract.BindPhoneView view) {
        super(view);
    }

    @Override
    protected AuthPhonePresenter createModel() {
        return new AuthPhonePresenter();
    }

    public void submitNickname(int actionType){
        // action type 4 skips the nickname submission
        if (actionType==4) {
            return;
        }
        // getVerifyCode() must not return null, since length() runs first. A value of 1 to 10
        // characters goes on to the character checks; "" or 11 characters gets the nickerron
        // toast.
        if (getView().getVerifyCode().length()<=10&& !TextUtils.isEmpty(getView().getVerifyCode())){
            // Two checks share the same toast. The first is UiCommonUtils.containsIllegalChar, and
            // the second is a whitelist of CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits,
            // space and !_@#¥*&?~. "Tom_1" passes both, while "Tom-1" fails the pattern because
            // '-' is not in the set.
            if(UiCommonUtils.containsIllegalChar(getView().getVerifyCode())){
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_d_login_nickerror));
                getView().showLoading();
            } else if (!getView().getVerifyCode().matches("^[\\u4E00-\\u9FA5A-Za-z0-9!_@#¥*&?~ ]+$")) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_d_login_nickerror));
                getView().showLoading();
            } else {
                getModel().sendCode(getView().getVerifyCode(), new MVPModelCallbacks<List<String>>() {
                    @Override
                    public void onSuccess(List<String> datas) {
                        onNicknameSubmitted(datas);
                    }

                    public void onNicknameSubmitted(List<String> data) {
                        // The returned list is ignored, and success only hides loading.
                        getView().hideLoading();
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        getView().showLoading();
                        ToastUtils.postToast(baseModel.getStateInfo());
                        // resInfo is turned into text with toString(), so it must be non-null for
                        // this call to reach the view.
                        getView().onPhoneCheckError(baseModel.getResInfo().toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading();
                        ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                    }
                });
            }
        }else {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_nickerron));
            getView().showLoading();
        }
    }

    public void requestPhoneCode(final int type){
        // An invalid number toasts and returns before any request, and the view's loading state is
        // left as it is.
        if(!UiCommonUtils.isPhoneNumber(getView().getPhoneNumber())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        getModel().checkAccount(getView().getPhoneNumber(), type, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean datas) {
                handleCodeSent(datas);
            }

            public void handleCodeSent(ObtainVcodeBackBean data) {
                // type is the final parameter captured by this callback. The verify code and phone
                // are read from the view at callback time, not when the request started.
                getView().sendCode(getView().getVerifyCode(), getView().getPhoneNumber(),type);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // State -5 gets a fixed message saying the phone is already registered and should
                // log in by phone before binding. Every other state shows the server's stateInfo.
                if(baseModel.getState()==-5){
                    ToastUtils.showMessage("手机号已注册,请用手机号登录后绑定");
                }else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }
                getView().showLoading();
            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

    /**
     * Same flow as requestPhoneCode, except that it calls checkAccountType with an extra channel
     * value; the callbacks behave the same.
     */
    public void requestPhoneCodeWithType(final int type,int channel){
        if(!UiCommonUtils.isPhoneNumber(getView().getPhoneNumber())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        getModel().checkAccountType(getView().getPhoneNumber(), type, channel, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean datas) {
                handleCodeSent(datas);
            }

            public void handleCodeSent(ObtainVcodeBackBean data) {
                getView().sendCode(getView().getVerifyCode(), getView().getPhoneNumber(),type);
            }
            @Override
            public void onException(BaseModel baseModel) {
                if(baseModel.getState()==-5){
                    ToastUtils.showMessage("手机号已注册,请用手机号登录后绑定");
                }else {
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }
                getView().showLoading();
            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

    public void checkPhoneBound(String sign, String phone){
        // The request goes straight through ServiceGenerator rather than the model, with
        // RxSchedulers.compose() applied before subscribing.
        ServiceGenerator.getService(WechatApi.class)
                .checkPhoneBind(sign, phone)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CheckPhoneBindEntity>() {
                    @Override
                    protected void onSuccess(CheckPhoneBindEntity checkPhoneBindEntity) {
                        onPhoneBindResult(checkPhoneBindEntity);
                    }

                    protected void onPhoneBindResult(CheckPhoneBindEntity checkPhoneBindEntity) {
                        getView().onPhoneCheckResult(checkPhoneBindEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and exceptions only delegate to BaseObserver, so the view gets no
                        // callback when the bind check fails.
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }
                });
    }

}
