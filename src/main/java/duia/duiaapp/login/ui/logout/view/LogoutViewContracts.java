/*
 * View interfaces for the deletion screens. LogoutView adds nothing to MvpView, while
 * LogoutIdentityView supplies LogoutIdentityPresenter with the phone and code inputs and the UI
 * actions it triggers.
 */
package duia.duiaapp.login.ui.logout.view;

import com.evdanix.tool_core.base.contract.MvpView;

/**
 * 注销、注销验证
 */
public class LogoutViewContracts {

    /**
     * 注销页面View
     */
    public interface LogoutView extends MvpView {


    }

    /**
     * 注销用户 身份验证页面
     */
    public interface LogoutIdentityView extends MvpView {

        String getPhone();

        String getCode();

        void hideProgress();

        void resetSendButton();

        void showCountdown(int deviceMode);

        /**
         * Called once a code passes the check, with the returned token and the phone and code read
         * from the view at that time.
         */
        void showLogoutConfirm(String autoToken, String phone, String vCode);
    }


}
