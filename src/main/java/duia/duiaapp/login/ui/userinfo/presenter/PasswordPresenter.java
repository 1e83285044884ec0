/*
 * Sends a password change for the current user and, on success, updates the locally cached
 * session. changePassword passes the user id plus the view's getPhotoUrl and getUsername values to
 * NicknameModel.updateNickname. In ChangePwActivity those getters return the old-password and
 * confirm-password fields. When a String result arrives, the view is told to refresh, and the
 * getUsername value is hashed with Md5Utils and stored via setPassword2. commitChanges then writes
 * the session. Server failures and thrown errors show toasts.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.Md5Utils;
import duia.duiaapp.login.ui.userinfo.model.NicknameModel;
import duia.duiaapp.login.ui.userinfo.view.UserInfoContract;

/**
 * 修改密码的 Presenter
 */
public class PasswordPresenter extends BasePresenter {

    @Override
    protected Destroyable createModel() {
        return createPasswordModel();
    }

    public PasswordPresenter(UserInfoContract.UserInfoView mUserInfoView) {
        super(mUserInfoView);
    }

    protected NicknameModel createPasswordModel() {
        return new NicknameModel();
    }

    /**
     * 修改密码
     */
    public void changePassword() {
        ((NicknameModel) getModel()).updateNickname(LoginUserInfoHelper.getInstance().getUserId(),
                ((UserInfoContract.UserInfoView) getView()).getPhotoUrl(), ((UserInfoContract.UserInfoView) getView()).getUsername(),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object result) {
                        onPasswordChanged((String) result);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showToast(baseModel.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable exception) {
                        ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                    }

                    public void onPasswordChanged(final String result) {
                        ((UserInfoContract.UserInfoView) getView()).refreshUserInfo();
                        // This hashes the same getUsername value that was passed to
                        // updateNickname, so the cached hash matches what was sent.
                        final String newPassword = Md5Utils.md5(((UserInfoContract.UserInfoView) getView()).getUsername());
                        LoginUserInfoHelper.getInstance().setPassword2(newPassword);
                        //将用户的信息暂存到本地缓存
                        LoginUserInfoHelper.getInstance().commitChanges();

                    }
                });

    }

}
