/*
 * Groups the view interfaces for the three pages of the phone-binding flow: entering a phone
 * number and sending a code, verifying the code, and choosing a nickname. Presenters use these
 * methods to read input and report results.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import com.evdanix.tool_core.base.contract.MvpView;

public class BindContract {

    public interface BindSetNickView {

        String getNickname();

        void showNicknameSuggestions(String nicknames);

        void hideLoading();

        void onSubmitSuccess(String username);

        int getUserId();
    }

    public interface BindVcodeView extends MvpView {

        void onVerifySuccess(String phoneNumber);

        String getVcode();

        void onVerifyFailed();

        String getPhoneNumber();

        int getUserId();
    }


    public interface BindPhoneView extends MvpView {

        void onSendCodeSuccess(String phone, int type);

        String getPhone();

        void hideLoading();

    }
}
