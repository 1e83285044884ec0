/*
 * Drives the phone step: it checks the number held by the BindVcodeView, asks the model to send a
 * verification code and reports the outcome back to the view. A bad number shows a toast and hides
 * loading without sending a request. On success the phone and type go back to the view; on failure
 * loading is hidden and either the server's message or a generic error is shown.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrievePhoneModelImpl;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveContract.BindVcodeView;

public class RetrievePhonePresenter extends BasePresenter {
    @Override
    protected Destroyable createModel() {
        return createPhoneModel();
    }

    public RetrievePhonePresenter(BindVcodeView bindVcodeView) {
        super(bindVcodeView);

    }
    /**
     * type is final so the anonymous callback can pass it back to onVcodeResult unchanged.
     */
    public void obtainVCode(final int type){

        // A number that fails isPhoneNumber stops here, and loading is cleared because no request
        // follows.
        if (!UiCommonUtils.isPhoneNumber(((BindVcodeView)this.getView()).getPhone())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
            ((BindVcodeView)this.getView()).hideLoading();
        } else {
            ((RetrievePhoneModelImpl)this.getModel()).sendVCode(((BindVcodeView)this.getView()).getPhone(), type, new MVPModelCallbacks<ObtainVcodeBackBean>() {
                @Override
                public void onSuccess(ObtainVcodeBackBean responseObj) {
                  onVCodeSent(responseObj);
                }

                // The phone is read from the view again when the callback runs, so it holds the
                // field's content at that moment, not at the time the request was sent.
                public void onVCodeSent(ObtainVcodeBackBean responseObj) {
                    Log.e("login模块", "忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onSuccess");
                    ((BindVcodeView)getView()).onVcodeResult(((BindVcodeView)getView()).getPhone(), type);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    ((BindVcodeView)getView()).hideLoading();
                    // onException shows the server's own state text, while onError below shows a
                    // fixed generic message through postToast.
                    ToastUtils.showMessage(baseModel.getStateInfo());
                    Log.e("login模块", "忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onException:" + baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    ((BindVcodeView)getView()).hideLoading();
                    ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块", "忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onError:" + e.getMessage());
                }
            });
        }
    }
    /**
     * createModel calls this, and the cast in obtainVCode depends on it returning a
     * RetrievePhoneModelImpl.
     */
    protected RetrievePhoneModelImpl createPhoneModel() {
        return new RetrievePhoneModelImpl();
    }
}
