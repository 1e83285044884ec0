package duia.duiaapp.login.ui.userlogin.retrieve.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.lastToast;
import static duia.duiaapp.login.LoginTestSupport.opened;
import static duia.duiaapp.login.LoginTestSupport.page;
import static duia.duiaapp.login.LoginTestSupport.sentCode;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivityTest;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RetrievePhoneActivityTest {
    private static final String PHONE = "13900139000";
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = LoginTestSupport.start();
        server.state.addUser(PHONE, "learner", "old12345");
    }

    @After
    public void stopStandIn() throws Exception {
        LoginTestSupport.stop(server);
    }

    /** The login screen's forgotten-password link: a code sent to the phone lets its owner set a new password. */
    @Test
    public void aCodeFromThePhoneSetsANewPassword() throws Exception {
        click(page(LoginActivityTest.openLogin(), LoginPWFragment.class), LoginResources.IdRes.tv_pwlogin_forgetpw);
        RetrievePhoneActivity retrieve = opened(RetrievePhoneActivity.class);
        ViewPager pages = retrieve.findViewById(LoginResources.IdRes.viewpager_bindphone);

        RetrievePhoneFragment phonePage = page(retrieve, RetrievePhoneFragment.class);
        type(phonePage, LoginResources.IdRes.act_bindphone_inputphone, PHONE);
        click(phonePage, LoginResources.IdRes.tv_bindphone_vcodeobtain);
        await(() -> sentCode(server, PHONE) != null && pages.getCurrentItem() == 1);

        type(page(retrieve, RetrieveVcodeFragment.class), LoginResources.IdRes.act_bindvcode_inputvcode, sentCode(server, PHONE));
        await(() -> pages.getCurrentItem() == 2);

        RetrieveSetPWFragment passwordPage = page(retrieve, RetrieveSetPWFragment.class);
        type(passwordPage, LoginResources.IdRes.act_registersetpw_inputpw, "new1234!");
        click(passwordPage, LoginResources.IdRes.tv_registersetpw_next);

        await(retrieve::isFinishing);
        assertEquals("new1234!", server.state.userByPhone(PHONE).password);
        assertEquals(retrieve.getString(LoginResources.StringResources.toast_d_setnewpwsuccess), lastToast());
    }

    @Test
    public void aWrongCodeKeepsTheCodePage() throws Exception {
        click(page(LoginActivityTest.openLogin(), LoginPWFragment.class), LoginResources.IdRes.tv_pwlogin_forgetpw);
        RetrievePhoneActivity retrieve = opened(RetrievePhoneActivity.class);
        ViewPager pages = retrieve.findViewById(LoginResources.IdRes.viewpager_bindphone);
        RetrievePhoneFragment phonePage = page(retrieve, RetrievePhoneFragment.class);
        type(phonePage, LoginResources.IdRes.act_bindphone_inputphone, PHONE);
        click(phonePage, LoginResources.IdRes.tv_bindphone_vcodeobtain);
        await(() -> pages.getCurrentItem() == 1);

        type(page(retrieve, RetrieveVcodeFragment.class), LoginResources.IdRes.act_bindvcode_inputvcode, "000000");
        await(() -> "验证码错误".equals(lastToast()));
        assertEquals(1, pages.getCurrentItem());
        assertEquals("old12345", server.state.userByPhone(PHONE).password);
    }
}
