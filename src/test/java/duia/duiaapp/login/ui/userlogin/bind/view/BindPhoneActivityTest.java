package duia.duiaapp.login.ui.userlogin.bind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.helper.ThrottledTaps;
import com.evdanix.tool_core.helper.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest extends LoginTestSupport {
    private static final String PHONE = "13600136000";

    @Before
    @After
    public void clearTheCodeWait() {
        UserPrefs.setLoginPhone("");
        UserPrefs.setDownTime(0);
    }

    /** An account without a phone signs in by its name; the login binds a phone to it before it ends. */
    @Test
    public void anAccountWithoutAPhoneBindsOneWithACodeAndIsSignedIn() throws Exception {
        State.User user = server.state.addUser(null, "wxlearner", "abc12345");
        passwordLogin(openLogin(), "wxlearner", "abc12345");

        BindPhoneActivity bind = opened(BindPhoneActivity.class);
        askForCode(bind, BindPhoneFragment.class, PHONE);
        type(page(bind, BindVcodeFragment.class), R.id.act_bindvcode_inputvcode, sentCode(server, PHONE));

        await(bind::isFinishing);
        assertEquals(PHONE, user.phone);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(user.token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
    }

    /** Back on the phone page, the code asked for again within the minute: the code page shows, and the phone page is left usable. */
    @Test
    public void askingAgainWithinTheMinuteLeavesThePhonePageUsable() throws Exception {
        server.state.addUser(null, "wxlearner", "abc12345");
        passwordLogin(openLogin(), "wxlearner", "abc12345");
        BindPhoneActivity bind = opened(BindPhoneActivity.class);
        ViewPager pages = askForCode(bind, BindPhoneFragment.class, PHONE);

        tapBack(bind);
        await(() -> pages.getCurrentItem() == 0);
        turned(pages);
        ThrottledTaps.tapUntilTaken(page(bind, BindPhoneFragment.class).getView().findViewById(R.id.tv_bindphone_vcodeobtain),
                () -> pages.getCurrentItem() == 1);
        turned(pages);
        // The phone's back key this time: the title's arrow takes one tap a second.
        bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> pages.getCurrentItem() == 0);
        turned(pages);
        LoginLoadingLayout loading = page(bind, BindPhoneFragment.class).getView().findViewById(R.id.fl_bindphone_loading);
        assertFalse(loading.isLoading());
    }
}
