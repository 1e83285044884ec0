/*
 * Drives a verification-code view by reading the phone number and the entered code from it,
 * passing them to an AuthLoginPresenter used as the model, and reporting each result back to the
 * view. sendAuthCode calls bindPhone, and on success reports the code as sent; on failure it calls
 * onSendCodeFailed and shows a toast. submitAuthInfo forwards its nine values to updateUserInfo
 * and hands the returned UserInfoEntity to onBindSuccess. Both requests show the server's state
 * text for a BaseModel failure and a generic localized string for a thrown error.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter2;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthLoginPresenter;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;

public class AuthCodePresenter extends BasePresenter<AuthLoginPresenter, AuthContract.VcodeView> {
    public AuthCodePresenter(AuthContract.VcodeView view) {
        super(view);
    }

    @Override
    protected AuthLoginPresenter createModel() {
        // A new AuthLoginPresenter is built here, and it is the type whose bindPhone and
        // updateUserInfo are called through getModel() below.
        return new AuthLoginPresenter();
    }

    public void sendAuthCode(){
        getModel().bindPhone(getView().getPhoneNumber(), getView().getInputCode(), new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String datas) {
                onBindSucceeded(datas);
            }

            public void onBindSucceeded(String data) {
                // The String returned by the server is ignored; the code passed on is read from
                // the view again at callback time, so any edit made while the request ran is what
                // gets reported.
                getView().onCodeSent(getView().getInputCode());
            }

            @Override
            public void onException(BaseModel baseModel) {
                // The view is reset before the toast, so the failure is reported even if the
                // message is empty.
                getView().onSendCodeFailed();
                ToastUtils.showMessage(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().onSendCodeFailed();
                // A thrown error gets the generic localized message, never e's own text.
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

    public void submitAuthInfo(String phoneNumber, String password, String authKey, String inputNode, String token, String unionId, String recode, String file, boolean flag){
        getModel().updateUserInfo(phoneNumber, password, authKey, inputNode, token, unionId, recode, file, flag, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity datas) {
                onUserInfoUpdated(datas);
            }

            public void onUserInfoUpdated(UserInfoEntity data) {
                // Loading is hidden only in the failure callbacks; on success the entity goes to
                // onBindSuccess unchanged.
                getView().onBindSuccess(data);
            }

            @Override
            public void onException(BaseModel baseModel) {
                getView().hideLoading();
                ToastUtils.showMessage(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

}
