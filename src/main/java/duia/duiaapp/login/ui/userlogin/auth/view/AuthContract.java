/*
 * Declares the view contracts for the third-party account auth screens: a phone-check view, a
 * verification-code view and a set-password view, each extending MvpView. Result callbacks such as
 * onPhoneCheckResult or onBindSuccess hand outcomes to a screen, and the getters expose what the
 * user has entered.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import com.evdanix.tool_core.base.contract.MvpView;

import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;

public class AuthContract {
    public interface BindPhoneView extends MvpView {

        /**
         * 返回检查结果
         */
        void onPhoneCheckResult(CheckPhoneBindEntity checkPhoneBindEntity);

        void onPhoneCheckError(String exceptionMsg);

        /**
         * 发送验证码
         */
        void sendCode(String phoneNumber, String picCode, int type);

        String getPhoneNumber();

        String getVerifyCode();

        void hideLoading();

        void showLoading();
    }

    /***
     * 验证码页面
     */
    public interface VcodeView extends MvpView {

        void onBindSuccess(UserInfoEntity userInfoEntity);

        void onCodeSent(String sessionKey);

        String getInputCode();

        String getPhoneNumber();

        void hideLoading();
        void onSendCodeFailed();
    }

    /**
     * Implemented by AuthSetPWFragment, whose getters supply the token, phone, password and phone
     * auth key used for registration.
     */
    public interface SetPwView extends MvpView {

        void onUserInfoLoaded(UserInfoEntity userInfoEntity);

        String getToken();

        String getPhoneNumber();

        String getPassword();

        String getPhoneAuthKey();

        void hideLoading();

    }
}
