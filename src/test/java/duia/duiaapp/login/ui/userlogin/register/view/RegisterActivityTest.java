package duia.duiaapp.login.ui.userlogin.register.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends LoginTestSupport {
    private static final String PHONE = "13600136000";

    /** The login screen's register link: phone, the code sent to it, a password; the new user is signed in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhoneRegistersAndIsSignedIn() throws Exception {
        click(page(openLogin(), LoginPWFragment.class), LoginResources.IdRes.tv_pwlogin_phoneregister);
        RegisterActivity register = opened(RegisterActivity.class);
        // At a phone's size the first page shows the phone field, saying what it takes, and its code button.
        TextView phone = register.findViewById(LoginResources.IdRes.act_bindphone_inputphone);
        OnScreen.assertSeen(phone);
        assertEquals("手机号", phone.getHint().toString());
        OnScreen.assertSeen(OnScreen.find(register.getWindow().getDecorView(), "获取验证码"));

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
