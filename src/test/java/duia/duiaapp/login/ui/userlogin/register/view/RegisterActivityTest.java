package duia.duiaapp.login.ui.userlogin.register.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends LoginTestSupport {
    private static final String PHONE = "13600136000";

    /** The login screen's register link: phone, the code sent to it, a password; the new user is signed in. */
    @Test
    public void aNewPhoneRegistersAndIsSignedIn() throws Exception {
        click(page(openLogin(), LoginPWFragment.class), LoginResources.IdRes.tv_pwlogin_phoneregister);
        RegisterActivity register = opened(RegisterActivity.class);

        askForCode(register, RegisterPhoneFragment.class, PHONE);
        setPasswordWithCode(register, RegisterVcodeFragment.class, LoginResources.IdRes.act_vcodelogin_inputvcode,
                RegisterSetPWFragment.class, PHONE, "newpass1!");
        // The app has one-key login on (MainApplication's initLogin): the end page finishes the login.
        click(opened(RegisterEndActivity.class), LoginResources.IdRes.tv_register_end_finish);

        await(() -> server.state.userByPhone(PHONE) != null && LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals("newpass1!", server.state.userByPhone(PHONE).password);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
    }
}
