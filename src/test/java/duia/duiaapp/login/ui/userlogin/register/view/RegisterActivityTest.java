package duia.duiaapp.login.ui.userlogin.register.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends LoginTestSupport {
    private static final String PHONE = "13600136000";

    /**
     * From the launcher, the login screen's register link: phone, the code sent to it, a password; the
     * end page's 开始学习 signs the new user in, closes the register screen and the user centre shows them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhoneRegistersAndIsSignedIn() throws Exception {
        SchMainActivity main = launch(server);
        OnScreen.tap(login(main).getWindow().getDecorView(), "手机号注册");
        RegisterActivity register = opened(RegisterActivity.class);
        // At a phone's size the first page shows the phone field, saying what it takes, and its code button.
        TextView phone = register.findViewById(R.id.act_bindphone_inputphone);
        OnScreen.assertSeen(phone);
        assertEquals("手机号", phone.getHint().toString());

        askForCode(register, RegisterPhoneFragment.class, PHONE);
        setPasswordWithCode(register, RegisterVcodeFragment.class, R.id.act_vcodelogin_inputvcode,
                RegisterSetPWFragment.class, PHONE, "newpass1!");
        // The app has one-key login on (MainApplication's initLogin): the end page finishes the login.
        RegisterEndActivity end = opened(RegisterEndActivity.class);
        OnScreen.tap(end.getWindow().getDecorView(), "开始学习");

        await(() -> toastShown(end.getString(R.string.toast_d_login_success)));
        assertTrue(register.isFinishing());
        assertEquals("newpass1!", server.state.userByPhone(PHONE).password);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        await(() -> OnScreen.find(main.getWindow().getDecorView(), "去登录") == null);
    }

    /** A password that breaks the rule (no symbol) is refused with a message that tells the rule. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRefusedPasswordShowsTheRule() throws Exception {
        OnScreen.tap(login(launch(server)).getWindow().getDecorView(), "手机号注册");
        RegisterActivity register = opened(RegisterActivity.class);
        askForCode(register, RegisterPhoneFragment.class, PHONE);
        setPasswordWithCode(register, RegisterVcodeFragment.class, R.id.act_vcodelogin_inputvcode,
                RegisterSetPWFragment.class, PHONE, "Reg2026ok");

        await(() -> toastShown("密码需8-20位，含数字、字母和!@$#*_.?中的符号"));
        assertNull(server.state.userByPhone(PHONE));
    }
}
