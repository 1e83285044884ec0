/*
 * Drives the new-password step for a RetrieveVcodeActions view: it checks the value returned by
 * getVcode, then sends the phone, the password and that value through RetrieveVcodeModelImpl. On
 * success the view's sendVcode is called. A rejected input, a server exception or a network error
 * each calls submit and shows a toast.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrieveVcodeModelImpl;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveContract.RetrieveVcodeActions;

public class RetrieveSetNewPWPresenter extends BasePresenter {
    @Override
    protected Destroyable createModel() {
        return createSetPWModel();
    }

    public RetrieveSetNewPWPresenter(RetrieveVcodeActions retrieveVcodeActions) {
        super(retrieveVcodeActions);
    }
    /**
     * createModel delegates here, and submitNewPassword casts getModel to this type.
     */
    protected RetrieveVcodeModelImpl createSetPWModel() {
        return new RetrieveVcodeModelImpl();
    }
    public void submitNewPassword(){
        // The checks run left to right and stop at the first failure. TextUtils.isEmpty treats
        // null as empty, so a null value is rejected before length() is called. For example, a
        // 7-character value fails at once, while a 20-character value goes on to isValidPassword.
        if (!TextUtils.isEmpty(((RetrieveVcodeActions)this.getView()).getVcode()) && ((RetrieveVcodeActions)this.getView()).getVcode().length() >= 8 && ((RetrieveVcodeActions)this.getView()).getVcode().length() <= 20 && UiCommonUtils.isValidPassword(((RetrieveVcodeActions)this.getView()).getVcode())) {
            ((RetrieveVcodeModelImpl)this.getModel()).setNewPassword(((RetrieveVcodeActions)this.getView()).getPhone2(), ((RetrieveVcodeActions)this.getView()).getPassword(), ((RetrieveVcodeActions)this.getView()).getVcode(), new MVPModelCallbacks<String>() {
                @Override
                public void onSuccess(String responseObj) {
                    onPasswordSet(responseObj);
                }

                // The response string is never read; any success moves the view on through
                // sendVcode.
                public void onPasswordSet(String responseObj) {
                    Log.e("login模块", "忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onSuccess");
                    ((RetrieveVcodeActions)getView()).sendVcode();
                }

                @Override
                public void onException(BaseModel baseModel) {
                    ((RetrieveVcodeActions)getView()).submit();
                    // Server-side failures show the server's state text, whereas onError shows a
                    // fixed generic message.
                    ToastUtils.showMessage(baseModel.getStateInfo());
                    Log.e("login模块", "忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onException:" + baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    ((RetrieveVcodeActions)getView()).submit();
                    Log.e("login模块", "忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onError:" + e.getMessage());
                    ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                }
            });
        } else {
            // This one message covers every failed check, including an empty value or a failed
            // isValidPassword, not only the length checks.
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erronlength));
            ((RetrieveVcodeActions)this.getView()).submit();
        }
    }
}
