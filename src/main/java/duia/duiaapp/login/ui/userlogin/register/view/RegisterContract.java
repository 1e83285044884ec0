/*
 * Groups the view interfaces that the registration presenters talk to, each extending MvpView. A
 * presenter reads input through the getters and reports results through the on… callbacks.
 * PasswordView declares no methods of its own, so implementing it only tags a view as the password
 * step.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import com.evdanix.tool_core.base.contract.MvpView;

import duia.duiaapp.login.core.model.UserInfoEntity;

public class RegisterContract {

    public interface PhoneView extends MvpView {
        String getPhoneNumber();

        void hideLoading();

        void onVcodeSent(String phone, int type);
    }

    public interface VcodeView  extends MvpView {
        String getCodeInput();

        String getPhone();

        void onCodeFailed();

        void onCodeSent(String code);
    }

    public interface SendCodeView  extends MvpView {
        String getSendPhone();
        void resetCountdown();

        void onSend(String phone, int type);
    }
    public interface RegisterView extends MvpView {
        String getDisplayText();

        void onCheckPassed(String password);

        void showSuggestions(String suggestions);

        void onUserInfo(UserInfoEntity entity);

        String getPassword();

        String getPhone();

        String getCode();

        void hideLoading();
    }

    public interface PasswordView extends MvpView {

    }
}
