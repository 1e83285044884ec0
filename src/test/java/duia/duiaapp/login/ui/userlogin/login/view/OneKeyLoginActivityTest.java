package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest extends LoginTestSupport {
    private static final String PHONE = "13400134000";

    @Before
    public void switchOneKeyLoginOn() {
        server.state.addUser(PHONE, "learner", "abc12345");
        LoginSettings2.oneKeyLoginSwitch = true;
    }

    @After
    public void switchOneKeyLoginOff() {
        LoginSettings2.oneKeyLoginSwitch = false;
        JVerificationInterface.setCarrierToken(null);
    }

    /** The login screen hands over to one-key login; opened from LoginActivity. */
    private OneKeyLoginActivity openOneKey() {
        LoginActivity login = open(LoginActivity.class, null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        return open(OneKeyLoginActivity.class, next);
    }

    @Test
    public void theCarriersNumberSignsTheUserIn() throws Exception {
        JVerificationInterface.setCarrierToken(PHONE);
        openOneKey();

        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
    }

    /** A user the back end asks for a face check is sent to it, not signed in. */
    @Test
    public void aUserAskedForAFaceCheckIsSentToTheFaceCheck() throws Exception {
        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("faceCheck", true);
        user.extra.put("faceRegistered", true);
        JVerificationInterface.setCarrierToken(PHONE);
        openOneKey();

        StartFaceCheckActivity check = opened(StartFaceCheckActivity.class);
        assertEquals(-5, check.getIntent().getIntExtra("type", 0));
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserId());
        assertNull(user.token);
    }

    @Test
    public void withoutACarrierNumberTheOrdinaryLoginOpens() throws Exception {
        OneKeyLoginActivity oneKey = openOneKey();

        await(() -> shadowOf(oneKey).peekNextStartedActivity() != null);
        String opened = shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName();
        assertEquals(LoginActivity.class.getName(), opened);
    }
}
