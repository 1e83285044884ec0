/*
 * Drives the forgotten-password flow from the login screen's link. Each test starts with a user
 * whose password is old12345. openRetrieve reaches the retrieve screen, and askForCode sends a
 * code to the phone. A right code followed by a new password replaces the stored one, while a
 * wrong code leaves the screen on its code page and the password unchanged.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;

@RunWith(RobolectricTestRunner.class)
public class RetrievePhoneActivityTest extends LoginTestSupport {
    private static final String PHONE = "13900139000";

    @Before
    public void addLearner() {
        server.state.addUser(PHONE, "learner", "old12345");
    }

    /** The login screen's forgotten-password link opens the retrieve screen. */
    private static RetrievePhoneActivity openRetrieve() throws InterruptedException {
        // The link sits on the password tab, so that page is taken from the login screen.
        click(page(openLogin(), LoginPWFragment.class), R.id.tv_pwlogin_forgetpw);
        return opened(RetrievePhoneActivity.class);
    }

    /** The login screen's forgotten-password link: a code sent to the phone lets its owner set a new password. */
    @Test
    public void aCodeFromThePhoneSetsANewPassword() throws Exception {
        RetrievePhoneActivity retrieve = openRetrieve();
        askForCode(retrieve, RetrievePhoneFragment.class, PHONE);
        setPasswordWithCode(retrieve, RetrieveVcodeFragment.class, R.id.act_bindvcode_inputvcode,
                RetrieveSetPWFragment.class, PHONE, "new1234!");

        // The screen finishes first and then posts its toast.
        String done = retrieve.getString(R.string.toast_d_setnewpwsuccess);
        await(() -> retrieve.isFinishing() && toastShown(done));
        assertEquals("new1234!", server.state.userByPhone(PHONE).password);
    }

    @Test
    public void aWrongCodeKeepsTheCodePage() throws Exception {
        RetrievePhoneActivity retrieve = openRetrieve();
        // The returned pager lets the test check which page is showing afterwards.
        ViewPager pages = askForCode(retrieve, RetrievePhoneFragment.class, PHONE);

        // Only typing happens here, with no tap, and the error toast still follows, so typing
        // alone sends the code for checking.
        type(page(retrieve, RetrieveVcodeFragment.class), R.id.act_bindvcode_inputvcode, "000000");
        await(() -> toastShown("验证码错误"));
        // Index 1 is the code page the pager moved to when the code was sent.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("old12345", server.state.userByPhone(PHONE).password);
    }
}
