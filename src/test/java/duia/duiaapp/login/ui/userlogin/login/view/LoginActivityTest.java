package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.UserPrefs;
import com.megvii.livenesslib.LivenessActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.PerfectWeixinDialog;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneActivity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthSetPWFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthVcodeFragment;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterEndActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestSupport {
    private static final String PHONE = "13500135000";

    @Before
    public void addReader() {
        server.state.addUser(PHONE, "reader", "abc12345");
    }

    @After
    public void switchesBack() {
        LoginSettings2.loginEnabled = false;
        LoginSettings2.autoLoginEnabled = false;
    }

    /** At a phone's size: the password tab shows its fields, saying what they take, and its login button. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRightPasswordSignsTheUserIn() throws Exception {
        LoginActivity login = openLogin();
        OnScreen.tap(login.getWindow().getDecorView(), "密码登录");
        turned(login.findViewById(R.id.viewpager_login));
        View page = page(login, LoginPWFragment.class).getView();
        assertEquals("手机号/邮箱", ((TextView) page.findViewById(R.id.act_pwlogin_inputacount)).getHint().toString());
        assertEquals("密码", ((TextView) page.findViewById(R.id.act_pwlogin_inputpw)).getHint().toString());
        OnScreen.assertSeen(page.findViewById(R.id.act_pwlogin_inputpw));
        OnScreen.assertSeen(OnScreen.find(page, "登录"));
        passwordLogin(login, PHONE, "abc12345");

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

    /** A login without the agreement ticked is refused, and the agreement's guide shows to say so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoginWithoutTheAgreementShowsItsGuide() throws Exception {
        LoginMsgFragment page = page(login(launch(server)), LoginMsgFragment.class);
        ImageView guide = page.getView().findViewById(R.id.iv_xyguide);
        assertFalse(OnScreen.seen(guide));
        type(page, R.id.act_vcodelogin_inputphone, PHONE);
        type(page, R.id.act_vcodelogin_inputvcode, "123456");
        tap(page, R.id.tv_vcodelogin_login);

        OnScreen.assertSeen(guide);
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
    }

    /** A code login with a phone that has no account goes on to registration's password page, for that phone and code. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anSmsLoginWithANewPhoneReachesRegistrationWithThePhone() throws Exception {
        String phone = "13500135999";
        // The first code of a device is asked for at once (a later one offers voice or SMS); the preference outlives a test.
        UserPrefs.setFirstSendCode(false);
        LoginMsgFragment page = page(login(launch(server)), LoginMsgFragment.class);
        type(page, R.id.act_vcodelogin_inputphone, phone);
        tap(page, R.id.tv_vcodelogin_vcodeobtain);
        TextView sendButton = page.getView().findViewById(R.id.tv_vcodelogin_vcodeobtain);
        await(() -> sendButton.getText().toString().startsWith("重新获取"));
        type(page, R.id.act_vcodelogin_inputvcode, sentCode(server, phone));
        tap(page, R.id.cb_login_agreement);
        tap(page, R.id.tv_vcodelogin_login);

        RegisterActivity register = opened(RegisterActivity.class);
        turned(register.findViewById(R.id.viewpager_bindphone));
        RegisterSetPWFragment passwordPage = page(register, RegisterSetPWFragment.class);
        type(passwordPage, R.id.act_registersetpw_inputpw, "newpass1!");
        tap(passwordPage, R.id.tv_registersetpw_next);
        await(() -> server.state.userByPhone(phone) != null);
        assertEquals("newpass1!", server.state.userByPhone(phone).password);
    }

    @Test
    public void anSmsCodeSignsTheUserIn() throws Exception {
        LoginMsgFragment page = page(openLogin(), LoginMsgFragment.class);
        type(page, R.id.act_vcodelogin_inputphone, PHONE);
        click(page, R.id.tv_vcodelogin_vcodeobtain);
        TextView sendButton = page.getView().findViewById(R.id.tv_vcodelogin_vcodeobtain);
        await(() -> sendButton.getText().toString().startsWith("重新获取"));

        type(page, R.id.act_vcodelogin_inputvcode, sentCode(server, PHONE));
        ((CheckBox) page.getView().findViewById(R.id.cb_login_agreement)).setChecked(true);
        click(page, R.id.tv_vcodelogin_login);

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
        await(() -> toastShown(login.getString(R.string.toast_d_login_success)));
        assertEquals(user.id, UserHelper.INSTANCE.getUSERID());

        AtomicBoolean switched = new AtomicBoolean();
        LoginManager.getInstance().setSwitchListener(() -> switched.set(true));
        await(switched::get);
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(0, UserHelper.INSTANCE.getUSERID());
        assertNull(user.token);
    }

    /** WeChat sign-in needs the WeChat app; with it, the WeChat account bound to a user signs that user in. */
    @Test
    public void aBoundWeChatAccountSignsItsUserIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.iv_login_wx);
        await(() -> toastShown("微信未安装,请先安装微信"));

        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("wxOpenId", "wx-open-1");
        installClient("com.tencent.mm");
        ShareSDK.getPlatform(Wechat.NAME).signInNext("wx-open-1", "reader", "", Map.of("openid", "wx-open-1", "unionid", "wx-union-1"));
        // A new login screen: BindingClickHelper takes one tap a second on a button.
        LoginActivity again = openLogin();
        click(again, R.id.iv_login_wx);

        await(() -> toastShown(again.getString(R.string.toast_d_login_success)));
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserInfo().getId());
        assertEquals(user.token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
    }

    /**
     * A WeChat account no user has bound is sent to bind a phone; the code sent to the phone of an
     * account binds the WeChat account to it and signs its user in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnknownWeChatAccountBindsAPhone() throws Exception {
        AuthPhoneActivity bind = bindPageWithCode("wx-open-2", "", PHONE);
        tap(page(bind, AuthVcodeFragment.class), R.id.tv_bindvcode_next);

        State.User user = server.state.userByPhone(PHONE);
        await(() -> toastShown(bind.getString(R.string.toast_d_login_success)));
        assertEquals("wx-open-2", user.extra.get("wxOpenId"));
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserInfo().getId());
    }

    /**
     * A WeChat account no user has bound, with a phone that has no account: its code leads to the set-password
     * page, which registers the phone with that WeChat account; signed out, the next WeChat tap signs it straight in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnknownWeChatAccountWithANewPhoneRegistersBoundToIt() throws Exception {
        String phone = "13500135888";
        // WeChat's avatar, which the set-password page fetches to send with the registration
        ByteArrayOutputStream avatar = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, avatar);
        server.router.get("wx-avatar-3.png", request -> avatar.toByteArray());
        AuthPhoneActivity bind = bindPageWithCode("wx-open-3", "https://wx.qlogo.example/wx-avatar-3.png", phone);
        ViewPager pages = bind.findViewById(duia.duiaapp.login.R.id.viewpager_auth);
        await(() -> pages.getCurrentItem() == 2);
        turned(pages);
        View passwordPage = page(bind, AuthSetPWFragment.class).getView();
        assertEquals("密码", ((TextView) passwordPage.findViewById(R.id.act_registersetpw_inputpw)).getHint().toString());
        type(page(bind, AuthSetPWFragment.class), R.id.act_registersetpw_inputpw, "newpass1!");
        OnScreen.tap(passwordPage, "确定");
        OnScreen.tap(opened(RegisterEndActivity.class).getWindow().getDecorView(), "开始学习");

        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        State.User user = server.state.userByPhone(phone);
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserInfo().getId());
        // Signed out, the next login: one-key login hands over to the login screen, whose WeChat tap signs straight in.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        openLogin();
        opened(OneKeyLoginActivity.class);
        ShareSDK.getPlatform(Wechat.NAME).signInNext("wx-open-3", "newcomer", "", Map.of("openid", "wx-open-3", "unionid", "wx-union-3"));
        OnScreen.tap(opened(LoginActivity.class).findViewById(R.id.iv_login_wx));
        await(() -> LoginUserInfoHelper.getInstance().isLoggedIn());
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserInfo().getId());
    }

    /**
     * From the launcher, WeChat signs in as an account no user has bound (openId, its avatar at icon): the bind page
     * opens, takes the phone, sends it a code and shows its code page, where the code is typed.
     */
    private AuthPhoneActivity bindPageWithCode(String openId, String icon, String phone) throws Exception {
        installClient("com.tencent.mm");
        ShareSDK.getPlatform(Wechat.NAME).signInNext(openId, "newcomer", icon, Map.of("openid", openId, "unionid", openId.replace("open", "union")));
        OnScreen.tap(login(launch(server)).findViewById(R.id.iv_login_wx));

        AuthPhoneActivity bind = opened(AuthPhoneActivity.class);
        AuthPhoneFragment phonePage = page(bind, AuthPhoneFragment.class);
        assertEquals("手机号", ((TextView) phonePage.getView().findViewById(duia.duiaapp.login.R.id.act_auth_inputphone)).getHint().toString());
        type(phonePage, duia.duiaapp.login.R.id.act_auth_inputphone, phone);
        tap(phonePage, R.id.cb_login_agreement);
        tap(phonePage, duia.duiaapp.login.R.id.tv_auth_vcodeobtain);
        ViewPager pages = bind.findViewById(duia.duiaapp.login.R.id.viewpager_auth);
        await(() -> sentCode(server, phone) != null && pages.getCurrentItem() == 1);
        turned(pages);
        type(page(bind, AuthVcodeFragment.class), R.id.act_bindvcode_inputvcode, sentCode(server, phone));
        return bind;
    }

    /** With QQ login offered and QQ installed, the QQ account bound to a user signs that user in. */
    @Test
    public void aBoundQqAccountSignsItsUserIn() throws Exception {
        LoginSettings2.loginEnabled = true;
        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("thirdKey:1", "QQ_qq-7");
        installClient("com.tencent.mobileqq");
        ShareSDK.getPlatform(QQ.NAME).signInNext("qq-7", "reader", "", Map.of());
        LoginActivity login = openLogin();
        click(login, R.id.iv_login_qq);

        await(() -> toastShown(login.getString(R.string.toast_d_login_success)));
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserInfo().getId());
    }

    /**
     * With logins on the face-check endpoints, an account the back end asks to check its face is sent
     * to the face check, whose start opens the detection.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAccountAskedForAFaceCheckIsSentToTheFaceCheck() throws Exception {
        LoginSettings2.autoLoginEnabled = true;
        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("faceCheck", true);
        user.extra.put("faceRegistered", true);
        passwordLogin(openLogin(), PHONE, "abc12345");

        StartFaceCheckActivity check = opened(StartFaceCheckActivity.class);
        TextView hint = check.findViewById(R.id.tv_face_hint);
        assertEquals(check.getString(R.string.str_face_newphone), hint.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OnScreen.tap(check.getWindow().getDecorView(), "开始检测");
        opened(LivenessActivity.class);
        assertNull(user.token);
    }

    private static void installClient(String packageName) {
        PackageInfo client = new PackageInfo();
        client.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
    }

    /** The signed-in user is written to the app's own LoginContentProvider and read back through it. */
    @Test
    public void theSignedInUserIsKeptThroughTheLoginContentProvider() throws Exception {
        LoginActivity login = openLogin();
        passwordLogin(login, PHONE, "abc12345");
        await(() -> toastShown(login.getString(R.string.toast_d_login_success)));

        UserInfoEntity stored = LoginDao.queryUserInfo(RuntimeEnvironment.getApplication());
        assertEquals(server.state.userByPhone(PHONE).id, stored.getId());
        assertEquals(PHONE, stored.getMobile());
    }

    /** A student name set for the signed-in user (as the student sync sets it) is stored as the student name; the user name stays. */
    @Test
    public void aStudentNameIsStoredBesideTheUserName() throws Exception {
        LoginActivity login = openLogin();
        passwordLogin(login, PHONE, "abc12345");
        await(() -> toastShown(login.getString(R.string.toast_d_login_success)));

        LoginUserInfoHelper.getInstance().setStudentName2("李同学");
        LoginUserInfoHelper.getInstance().commitChanges();
        UserInfoEntity stored = LoginDao.queryUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("李同学", stored.getStudentName());
        assertEquals("reader", stored.getUsername());
    }

    /**
     * A login from another device than the account's last one: the back end asks to verify the
     * phone (LoginIdentityVerifyActivity), a code goes to it and LoginVerifyCodeActivity signs in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoginFromANewDeviceIsVerifiedWithACodeSentToThePhone() throws Exception {
        State.User user = server.state.userByPhone(PHONE);
        user.extra.put("device", "another-device");
        passwordLogin(openLogin(), PHONE, "abc12345");

        LoginIdentityVerifyActivity verify = opened(LoginIdentityVerifyActivity.class);
        assertFalse(LoginUserInfoHelper.getInstance().isLoggedIn());
        OnScreen.tap(verify.getWindow().getDecorView(), "获取验证码");
        LoginVerifyCodeActivity code = opened(LoginVerifyCodeActivity.class);
        type(code, R.id.act_verifyvcode_inputvcode, sentCode(server, PHONE));

        await(code::isFinishing);
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(user.token, LoginUserInfoHelper.getInstance().getUserInfo().getLoginToken());
        assertFalse("another-device".equals(user.extra.get("device")));
    }

    /** The WeChat-number dialog, on the login screen, hands a valid number to its listener, keeps it and closes. */
    @Test
    public void theWeixinDialogHandsAValidNumberToItsListener() {
        LoginActivity login = openLogin();
        String[] given = new String[1];
        PerfectWeixinDialog dialog = new PerfectWeixinDialog();
        dialog.setListener(weixin -> given[0] = weixin);
        dialog.show(login.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = dialog.getDialog().getWindow().getDecorView();
        ((TextView) shown.findViewById(R.id.et_getWeixin_number)).setText("reader_wx");
        shown.findViewById(R.id.tv_finish_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("reader_wx", given[0]);
        assertEquals("reader_wx", UserPrefs.getWeixin());
        assertNull(dialog.getDialog());
    }

    /** The login page's agreement link opens the agreement in the app's web page. */
    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        click(page(openLogin(), LoginPWFragment.class), R.id.user_affair);

        NormalWebViewActivity agreement = opened(NormalWebViewActivity.class);
        ViewGroup content = agreement.findViewById(R.id.rl_content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals("https://list.app.example/userAgreement", shadowOf(web).getLastLoadedUrl());
    }
}
