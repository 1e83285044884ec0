/*
 * Drives the code-check step for a RetrieveView: when both the phone and the code are present, it
 * asks RetrieveSetPWModelImpl to verify them with the server. On success the code goes to the
 * view's onVcodeSent; an exception or an error resets the next button and shows a toast.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrieveSetPWModelImpl;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveContract.RetrieveView;

public class RetrieveVcodePresenter extends BasePresenter {
    @Override
    protected Destroyable createModel() {
        return createVerifyModel();
    }

    public RetrieveVcodePresenter(RetrieveView retrieveView) {
        super(retrieveView);
    }

    public void verifyCode(){
        // If either field is empty or null, the method returns with no toast and no
        // resetNextButton, so the view's button state stays as it was.
        if (!TextUtils.isEmpty(((RetrieveView) this.getView()).getPhone()) && !TextUtils.isEmpty(((RetrieveView) this.getView()).getVcode())) {
            ((RetrieveSetPWModelImpl)this.getModel()).verifyCode(((RetrieveView) this.getView()).getPhone(), ((RetrieveView) this.getView()).getVcode(), new MVPModelCallbacks<String>() {
                @Override
                public void onSuccess(String responseObj) {
                  onVcodeVerified(responseObj);
                }

                // The code passed to the view is read again when the callback runs, not captured
                // at the time the request was sent.
                public void onVcodeVerified(String responseObj) {
                    Log.e("login模块", "忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onSuccess");
                    ((RetrieveView)getView()).onVcodeSent(((RetrieveView)getView()).getVcode());
                }

                @Override
                public void onException(BaseModel baseModel) {
                    ((RetrieveView)getView()).resetNextButton();
                    // onException shows the server's state text, while onError shows a fixed
                    // generic message through postToast.
                    ToastUtils.showMessage(baseModel.getStateInfo());
                    Log.e("login模块", "忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onException:" + baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    ((RetrieveView)getView()).resetNextButton();
                    ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块", "忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onError:" + e.getMessage());
                }
            });
        }
    }
    /**
     * createModel delegates here, and the cast in verifyCode relies on this return type.
     */
    protected RetrieveSetPWModelImpl createVerifyModel() {
        return new RetrieveSetPWModelImpl();
    }
}
