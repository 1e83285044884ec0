/*
 * Declares three MVP view interfaces for the retrieve flow: one receives a dynamic code result and
 * hides loading, one exposes code, phone and password inputs with send and submit actions, and one
 * handles code verification.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import com.evdanix.tool_core.base.contract.MvpView;

public class RetrieveContract {
    public interface BindVcodeView extends MvpView {
        void onVcodeResult(String dynamicCode, int method);

        String getPhone();

        void hideLoading();
    }

    public interface RetrieveVcodeActions extends MvpView{
        String getVcode();

        String getPhone2();

        String getPassword();

        void sendVcode();

        void submit();
    }

    public interface RetrieveView extends MvpView {

        void onVcodeSent(String phone);

        String getVcode();

        String getPhone();

        void resetNextButton();
    }
}
