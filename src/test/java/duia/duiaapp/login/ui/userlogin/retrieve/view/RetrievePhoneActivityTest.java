package duia.duiaapp.login.ui.userlogin.retrieve.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.sentCode;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RetrievePhoneActivityTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = LoginTestSupport.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** The forgotten-password pages: a code sent to the phone lets its owner set a new password. */
    @Test
    public void aCodeFromThePhoneSetsANewPassword() throws Exception {
        String phone = "13900139000";
        server.state.addUser(phone, "learner", "old12345");
        RetrievePhoneActivity activity = Robolectric.buildActivity(RetrievePhoneActivity.class).setup().get();

        type(activity, LoginResources.IdRes.act_bindphone_inputphone, phone);
        click(activity, LoginResources.IdRes.tv_bindphone_vcodeobtain);
        await(() -> sentCode(server, phone) != null);
        type(activity, LoginResources.IdRes.act_bindvcode_inputvcode, sentCode(server, phone));
        click(activity, LoginResources.IdRes.tv_bindvcode_next);
        ViewPager pages = activity.findViewById(LoginResources.IdRes.viewpager_bindphone);
        await(() -> pages.getCurrentItem() == 2);
        type(activity, LoginResources.IdRes.act_registersetpw_inputpw, "new12345");
        click(activity, LoginResources.IdRes.tv_registersetpw_next);

        await(activity::isFinishing);
        assertEquals("new12345", server.state.userByPhone(phone).password);
        assertEquals(activity.getString(LoginResources.StringResources.toast_d_setnewpwsuccess), ShadowToast.getTextOfLatestToast());
    }
}
