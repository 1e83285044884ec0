package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evdanix.duiba.base_core.global.config.UserHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestSupport {
    private static final String PHONE = "13500135000";

    @Before
    public void addReader() {
        server.state.addUser(PHONE, "reader", "abc12345");
    }

    @Test
    public void theRightPasswordSignsTheUserIn() throws Exception {
        passwordLogin(openLogin(), PHONE, "abc12345");

        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(server.state.userByPhone(PHONE).token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheBackEndsMessage() throws Exception {
        passwordLogin(openLogin(), PHONE, "wrong999");

        await(() -> toastShown("账号或密码错误"));
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
    }

    @Test
    public void anSmsCodeSignsTheUserIn() throws Exception {
        LoginMsgFragment page = page(openLogin(), LoginMsgFragment.class);
        type(page, LoginResources.IdRes.act_vcodelogin_inputphone, PHONE);
        click(page, LoginResources.IdRes.tv_vcodelogin_vcodeobtain);
        TextView sendButton = page.getView().findViewById(LoginResources.IdRes.tv_vcodelogin_vcodeobtain);
        await(() -> sendButton.getText().toString().startsWith("重新获取"));

        type(page, LoginResources.IdRes.act_vcodelogin_inputvcode, sentCode(server, PHONE));
        ((CheckBox) page.getView().findViewById(LoginResources.IdRes.cb_login_agreement)).setChecked(true);
        click(page, LoginResources.IdRes.tv_vcodelogin_login);

        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
    }

    /**
     * UserHelper as the other parts read it: the signed-in user's id once the login has run its
     * course, and none after the sign-out the settings screen asks LoginManager for.
     */
    @Test
    public void userHelperFollowsTheLoginAndTheSignOut() throws Exception {
        LoginActivity login = openLogin();
        passwordLogin(login, PHONE, "abc12345");
        State.User user = server.state.userByPhone(PHONE);
        await(() -> toastShown(login.getString(LoginResources.StringResources.toast_d_login_success)));
        assertEquals(user.id, UserHelper.INSTANCE.getUSERID());

        AtomicBoolean switched = new AtomicBoolean();
        LoginManager.getInstance().setSwitchListener(() -> switched.set(true));
        await(switched::get);
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(0, UserHelper.INSTANCE.getUSERID());
        assertNull(user.token);
    }

    /** WeChat sign-in needs the WeChat app; with it, ShareSDK's sign-in reports its error and no one is signed in. */
    @Test
    public void weChatSignInGoesAsFarAsTheWeChatApp() throws Exception {
        LoginActivity login = openLogin();
        click(login, LoginResources.IdRes.iv_login_wx);
        await(() -> toastShown("微信未安装,请先安装微信"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        // A new login screen: BindingClickHelper takes one tap a second on a button.
        LoginActivity again = openLogin();
        click(again, LoginResources.IdRes.iv_login_wx);
        // The progress dialog shown for the sign-in is gone again with ShareSDK's error.
        await(() -> again.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
    }

    /** The signed-in user is written to the app's own LoginContentProvider and read back through it. */
    @Test
    public void theSignedInUserIsKeptThroughTheLoginContentProvider() throws Exception {
        LoginActivity login = openLogin();
        passwordLogin(login, PHONE, "abc12345");
        await(() -> toastShown(login.getString(LoginResources.StringResources.toast_d_login_success)));

        UserInfoEntity stored = LoginDao.queryUserInfo(RuntimeEnvironment.getApplication());
        assertEquals(server.state.userByPhone(PHONE).id, stored.getId());
        assertEquals(PHONE, stored.getMobile());
    }

    /**
     * A login from another device than the account's last one: the back end asks to verify the
     * phone (LoginIdentityVerifyActivity), a code goes to it and LoginVerifyCodeActivity signs in.
     */
    @Test
    public void aLoginFromANewDeviceIsVerifiedWithACodeSentToThePhone() throws Exception {
        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("device", "another-device");
        passwordLogin(openLogin(), PHONE, "abc12345");

        LoginIdentityVerifyActivity verify = opened(LoginIdentityVerifyActivity.class);
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
        click(verify, LoginResources.IdRes.tv_login_status_verify);
        LoginVerifyCodeActivity code = opened(LoginVerifyCodeActivity.class);
        type(code, LoginResources.IdRes.act_verifyvcode_inputvcode, sentCode(server, PHONE));

        await(code::isFinishing);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(user.token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
        assertFalse("another-device".equals(user.extra.get("device")));
    }

    /** The login page's agreement link opens the agreement in the app's web page. */
    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        click(page(openLogin(), LoginPWFragment.class), LoginResources.IdRes.user_affair);

        NormalWebViewActivity agreement = opened(NormalWebViewActivity.class);
        ViewGroup content = agreement.findViewById(LoginResources.IdRes.rl_content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals("https://list.app.example/userAgreement", shadowOf(web).getLastLoadedUrl());
    }
}
