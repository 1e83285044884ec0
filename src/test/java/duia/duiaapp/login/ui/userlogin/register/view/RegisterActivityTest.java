package duia.duiaapp.login.ui.userlogin.register.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.sentCode;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = LoginTestSupport.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Phone, code, password: the back end holds the new account and the app holds its user. */
    @Test
    public void aPhoneRegisteredThroughThePagesIsSignedInOnTheDevice() throws Exception {
        String phone = "13800138000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("registerType", "commonRegister");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        type(activity, LoginResources.IdRes.act_bindphone_inputphone, phone);
        click(activity, LoginResources.IdRes.tv_bindphone_vcodeobtain);
        await(() -> sentCode(server, phone) != null);

        type(activity, LoginResources.IdRes.act_vcodelogin_inputvcode, sentCode(server, phone));
        click(activity, LoginResources.IdRes.tv_registervcode_next);
        ViewPager pages = activity.findViewById(LoginResources.IdRes.viewpager_bindphone);
        await(() -> pages.getCurrentItem() == 2);
        type(activity, LoginResources.IdRes.act_registersetpw_inputpw, "abc12345");
        click(activity, LoginResources.IdRes.tv_registersetpw_next);
        await(() -> server.state.userByPhone(phone) != null);

        assertEquals("abc12345", server.state.userByPhone(phone).password);
        await(() -> LoginDao.queryUserInfo(activity) != null);
        UserInfoEntity stored = LoginDao.queryUserInfo(activity);
        assertEquals(phone, stored.getMobile());
    }
}
