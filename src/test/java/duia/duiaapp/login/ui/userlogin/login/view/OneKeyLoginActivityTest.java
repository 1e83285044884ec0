/*
 * Drives one-key login through Robolectric against the test back end. Before each test the back
 * end gets a user for PHONE and the one-key switch is turned on. The number JVerificationInterface
 * reports as the carrier's is set per test and decides the path: a known phone signs in, a phone
 * with a face-check flag goes to the face check, an unknown phone goes to nickname binding, and no
 * number falls back to the ordinary login. After each test the switch and the carrier number are
 * both reset.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.tool_core.helper.OnScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.userlogin.bind.view.BindPhoneActivity;
import duia.duiaapp.login.ui.userlogin.bind.view.BindSetNickFragment;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest extends LoginTestSupport {
    private static final String PHONE = "13400134000";

    @Before
    public void switchOneKeyLoginOn() {
        server.state.addUser(PHONE, "learner", "abc12345");
        // LoginSettings2 holds static fields, so the switch outlives a test unless the @After
        // turns it off again.
        LoginSettings2.oneKeyLoginSwitch = true;
    }

    @After
    public void switchOneKeyLoginOff() {
        LoginSettings2.oneKeyLoginSwitch = false;
        // Clearing the number matters: the no-carrier test sets none of its own and relies on it
        // being null here.
        JVerificationInterface.setCarrierToken(null);
    }

    /** The login screen hands over to one-key login; opened from LoginActivity. */
    private OneKeyLoginActivity openOneKey() {
        // With the switch on, the login screen starts one-key login at once; that intent is taken
        // as the next started activity.
        LoginActivity login = open(LoginActivity.class, null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the screen from that same intent keeps whatever extras the login screen put in
        // it.
        return open(OneKeyLoginActivity.class, next);
    }

    @Test
    public void theCarriersNumberSignsTheUserIn() throws Exception {
        // The carrier's number is the phone of the user added in @Before, so the back end finds an
        // existing account.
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
        // 0 is only the default when the extra is absent, so a missing type fails here.
        assertEquals(-5, check.getIntent().getIntExtra("type", 0));
        // The user id is kept while the token stays null: the account is known, but the login is
        // not finished.
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserId());
        assertNull(user.token);
    }

    /** From the launcher, one-key login with a phone that has no account: the new user sets a nickname, and the login ends. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhoneSetsItsNicknameAndIsSignedIn() throws Exception {
        // No user has this phone, so one-key login leads to binding rather than a sign-in.
        String phone = "13400134999";
        JVerificationInterface.setCarrierToken(phone);
        // The launcher's tap opens LoginActivity, which hands over to OneKeyLoginActivity, which
        // opens BindPhoneActivity, in that order.
        OnScreen.tap(launch(server).getWindow().getDecorView(), "去登录");
        opened(LoginActivity.class);
        opened(OneKeyLoginActivity.class);

        BindPhoneActivity bind = opened(BindPhoneActivity.class);
        turned(bind.findViewById(R.id.viewpager_bindphone));
        BindSetNickFragment page = page(bind, BindSetNickFragment.class);
        assertEquals("昵称", ((TextView) page.getView().findViewById(R.id.act_bindnick_inputnick)).getHint().toString());
        type(page, R.id.act_bindnick_inputnick, "新同学");
        tap(page, R.id.tv_bindnick_finish);

        await(() -> toastShown(bind.getString(R.string.toast_d_login_success)));
        assertEquals("新同学", server.state.userByPhone(phone).name);
        assertEquals(server.state.userByPhone(phone).token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
    }

    @Test
    public void withoutACarrierNumberTheOrdinaryLoginOpens() throws Exception {
        OneKeyLoginActivity oneKey = openOneKey();

        // Peeking waits for the start without using it up; the next line then takes it off the
        // queue.
        await(() -> shadowOf(oneKey).peekNextStartedActivity() != null);
        String opened = shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName();
        assertEquals(LoginActivity.class.getName(), opened);
    }
}
