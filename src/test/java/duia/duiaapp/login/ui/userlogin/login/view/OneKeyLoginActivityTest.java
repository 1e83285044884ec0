package duia.duiaapp.login.ui.userlogin.login.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {
    private static final String PHONE = "13400134000";
    private StandInServer server;

    @Before
    public void switchOneKeyLoginOn() throws Exception {
        server = LoginTestSupport.start();
        server.state.addUser(PHONE, "learner", "abc12345");
        LoginUserInfoHelper.getInstance().clearUserInfo();
        LoginSettings2.oneKeyLoginSwitch = true;
    }

    @After
    public void stopStandIn() throws Exception {
        LoginTestSupport.stop(server);
        LoginSettings2.oneKeyLoginSwitch = false;
        JVerificationInterface.setCarrierToken(null);
    }

    /** The login screen hands over to one-key login; opened from LoginActivity. */
    private OneKeyLoginActivity openOneKey() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup().get();
    }

    @Test
    public void theCarriersNumberSignsTheUserIn() throws Exception {
        JVerificationInterface.setCarrierToken(PHONE);
        openOneKey();

        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void withoutACarrierNumberTheOrdinaryLoginOpens() throws Exception {
        OneKeyLoginActivity oneKey = openOneKey();

        await(() -> shadowOf(oneKey).peekNextStartedActivity() != null);
        String opened = shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName();
        assertEquals(LoginActivity.class.getName(), opened);
    }
}
