/*
 * Validates the nickname typed into a NicknameView and, if it passes, sends the user id with the
 * old and new nicknames to UserInfoModel.fetchUserInfo. changeNickname reads getNewNickname from
 * the view several times, once for each check and again when saving. Three checks run in order
 * (special characters, allowed-character pattern, length), and the first failure shows a toast and
 * stops. On success the callback asks the view to save the new nickname. A server state of -2 gets
 * its own toast, other server states show their message, and thrown errors show a generic string
 * resource.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.model.UserInfoModel;
import duia.duiaapp.login.ui.userinfo.view.UserInfoContract;

import java.util.List;

/**
 * 修改昵称的 Presenter
 */
public class NicknamePresenter extends BasePresenter {

    @Override
    protected Destroyable createModel() {
        return createNicknameModel();
    }

    public NicknamePresenter(UserInfoContract.NicknameView mNicknameView) {
        super(mNicknameView);

    }

    protected UserInfoModel createNicknameModel() {
        return new UserInfoModel();
    }

    /**
     * 修改昵称
     */
    public void
    changeNickname() {

        if (UiCommonUtils.containsSpecialChar(((UserInfoContract.NicknameView) getView()).getNewNickname())) {

            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.toast_d_login_nickerror));
        } else if (!((UserInfoContract.NicknameView) getView()).getNewNickname().matches("^[\u4e00-\u9fa5A-Za-z0-9!_@#¥*&?~ ]+$")) {

            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.toast_d_login_nickerror));
        } else if (((UserInfoContract.NicknameView) getView()).getNewNickname().length() > 9 || ((UserInfoContract.NicknameView) getView()).getNewNickname().length() < 1) {
            // The length check only sees names that already passed the pattern. Accepted lengths
            // are 1 to 9 characters: a 9-character name goes on, while a 10-character name stops
            // here.
            ToastUtils.showToast("请填写10个字以内昵称");
        } else {
            ((UserInfoModel) getModel()).fetchUserInfo(LoginUserInfoHelper.getInstance().getUserId(),
                    ((UserInfoContract.NicknameView) getView()).getNickname(),
                    ((UserInfoContract.NicknameView) getView()).getNewNickname(), new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object list) {
                            // The list payload is cast but its contents are never read. The value
                            // saved is the view's current new-nickname text.
                            saveNicknameResult((List) list);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            // -2 is the only state with a dedicated message; any other state shows
                            // the server's own state info text.
                            if (baseModel.getState() == -2) {

                                ToastUtils.showToast("此昵称已经存在");
                            } else {

                                ToastUtils.showToast(baseModel.getStateInfo());
                            }
                        }

                        @Override
                        public void onError(Throwable exception) {
                            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                        }

                        public void saveNicknameResult(List<String> result) {
                            ((UserInfoContract.NicknameView) getView()).saveNickname(((UserInfoContract.NicknameView) getView()).getNewNickname());
                        }
                    });

        }
    }
}
