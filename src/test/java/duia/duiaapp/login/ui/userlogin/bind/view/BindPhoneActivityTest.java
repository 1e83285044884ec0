package duia.duiaapp.login.ui.userlogin.bind.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.opened;
import static duia.duiaapp.login.LoginTestSupport.page;
import static duia.duiaapp.login.LoginTestSupport.sentCode;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.helper.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivityTest;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;
import server.State;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String PHONE = "13600136000";
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = LoginTestSupport.start();
        LoginUserInfoHelper.getInstance().clearUserInfo();
        UserPrefs.setLoginPhone("");
        UserPrefs.setDownTime(0);
    }

    @After
    public void stopStandIn() throws Exception {
        LoginTestSupport.stop(server);
        UserPrefs.setLoginPhone("");
        UserPrefs.setDownTime(0);
    }

    /** An account without a phone signs in by its name; the login binds a phone to it before it ends. */
    @Test
    public void anAccountWithoutAPhoneBindsOneWithACodeAndIsSignedIn() throws Exception {
        State.User user = server.state.addUser(null, "wxlearner", "abc12345");
        LoginPWFragment login = page(LoginActivityTest.openLogin(), LoginPWFragment.class);
        type(login, LoginResources.IdRes.act_pwlogin_inputacount, "wxlearner");
        type(login, LoginResources.IdRes.act_pwlogin_inputpw, "abc12345");
        ((CheckBox) login.getView().findViewById(LoginResources.IdRes.cb_login_agreement)).setChecked(true);
        click(login, LoginResources.IdRes.tv_login_pwlogin_login);

        BindPhoneActivity bind = opened(BindPhoneActivity.class);
        type(page(bind, BindPhoneFragment.class), LoginResources.IdRes.act_bindphone_inputphone, PHONE);
        click(page(bind, BindPhoneFragment.class), LoginResources.IdRes.tv_bindphone_vcodeobtain);
        ViewPager pager = bind.findViewById(LoginResources.IdRes.viewpager_bindphone);
        await(() -> pager.getCurrentItem() == 1);
        type(page(bind, BindVcodeFragment.class), LoginResources.IdRes.act_bindvcode_inputvcode, sentCode(server, PHONE));

        await(bind::isFinishing);
        assertEquals(PHONE, user.phone);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(user.token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
    }
}
