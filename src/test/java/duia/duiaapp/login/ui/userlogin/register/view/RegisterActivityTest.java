package duia.duiaapp.login.ui.userlogin.register.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.opened;
import static duia.duiaapp.login.LoginTestSupport.page;
import static duia.duiaapp.login.LoginTestSupport.sentCode;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivityTest;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13600136000";
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = LoginTestSupport.start();
        LoginUserInfoHelper.getInstance().clearUserInfo();
    }

    @After
    public void stopStandIn() throws Exception {
        LoginTestSupport.stop(server);
    }

    /** The login screen's register link: phone, the code sent to it, a password; the new user is signed in. */
    @Test
    public void aNewPhoneRegistersAndIsSignedIn() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin();
        click(page(login, LoginPWFragment.class), LoginResources.IdRes.tv_pwlogin_phoneregister);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        ViewPager pager = register.findViewById(LoginResources.IdRes.viewpager_bindphone);

        RegisterPhoneFragment phonePage = page(register, RegisterPhoneFragment.class);
        type(phonePage, LoginResources.IdRes.act_bindphone_inputphone, PHONE);
        click(phonePage, LoginResources.IdRes.tv_bindphone_vcodeobtain);
        await(() -> sentCode(server, PHONE) != null && pager.getCurrentItem() == 1);

        type(page(register, RegisterVcodeFragment.class), LoginResources.IdRes.act_vcodelogin_inputvcode, sentCode(server, PHONE));
        await(() -> pager.getCurrentItem() == 2);

        RegisterSetPWFragment passwordPage = page(register, RegisterSetPWFragment.class);
        type(passwordPage, LoginResources.IdRes.act_registersetpw_inputpw, "newpass1!");
        click(passwordPage, LoginResources.IdRes.tv_registersetpw_next);
        // The app has one-key login on (MainApplication's initLogin): the end page finishes the login.
        click(opened(RegisterEndActivity.class), LoginResources.IdRes.tv_register_end_finish);

        await(() -> server.state.userByPhone(PHONE) != null && LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals("newpass1!", server.state.userByPhone(PHONE).password);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
    }
}
