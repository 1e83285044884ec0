package duia.duiaapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.OnScreen;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;
import duia.duiaapp.login.ui.userlogin.login.view.OneKeyLoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What the login tests share: the stand-in back end (started before each test of a class that extends
 * this one, with no user signed in, and stopped after it), what the app's start sets up, waiting for
 * io work, and the steps of the login, code and password pages.
 */
public abstract class LoginTestSupport {
    /** RxJava tasks running now, counted through RxJava's schedule hook (set once per sandbox). */
    private static final AtomicInteger running = new AtomicInteger();
    /** Screens built through opened()/open(): stop() destroys them, so none stays on EventBus. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = start();
        LoginUserInfoHelper.getInstance().clearUserInfo();
    }

    @After
    public void stopStandIn() throws Exception {
        stop(server);
    }

    public static StandInServer start() throws Exception {
        if (RxJavaPlugins.getScheduleHandler() == null) {
            RxJavaPlugins.setScheduleHandler(task -> () -> {
                running.incrementAndGet();
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        }
        StandInServer server = StandInServer.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        // What the app's start does: the request signature and the image loader.
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds; the requests run on RxJava's io threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets the test's own background work end (requests a login sets off after its result shows,
     * and the toasts they post to the main looper), then stops the stand-in: work left running
     * would fail on the stopped server and post its toast into the next test. The app is then
     * signed out as it signs out (a completed login leaves app-wide state, e.g. the subject).
     */
    public static void stop(StandInServer server) throws InterruptedException {
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test finished and destroyed itself
            }
        }
        screens.clear();
        // Screens the test started but didn't open stay listed in the instrumentation, which a later
        // test may still read (AppContextHolder keeps the first test's application).
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passed over
        }
        // The code countdown is static: a running one would skip the next test's code request.
        CountdownHelper.cancel();
        // The next test (of any part) starts with no user signed in.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        signInFlagAsNew();
        settle();
        server.stop();
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Waits for the app to start the given screen (screens started before it are passed over) and builds it. */
    public static <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return open(screen, found[0]);
    }

    /** Builds the screen for the intent; stop() destroys it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the screen's pager that is a fragment of the given type. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Whether a toast with the text has shown in this test (requests that run on after a result may
     * toast over it); ToastUtils shows its messages in its own toast view.
     */
    public static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) return true;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView() == null ? null : toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        }
        return false;
    }

    /** The last code the back end sent to the phone. */
    public static String sentCode(StandInServer server, String phone) {
        List<Map<String, Object>> codes = server.state.table("login.codes");
        String code = null;
        synchronized (codes) {
            for (Map<String, Object> row : codes) if (phone.equals(row.get("phone"))) code = (String) row.get("code");
        }
        return code;
    }

    /**
     * SkuSwitchHelper's static signed-in flag as a new process has it: a sign-out (logoutAndClear) clears it, and
     * only a login broadcast sets it again, so a cleared flag left by an earlier test would keep later sign-ins out.
     */
    private static void signInFlagAsNew() {
        ReflectionHelpers.setStaticField(SkuSwitchHelper.class, "loggedIn", true);
    }

    /**
     * The app as the launcher opens it for a returning user (the start's permissions granted): its
     * main screen, on the user centre's tab.
     */
    public static SchMainActivity launch(StandInServer server) throws Exception {
        SchoolTestSupport.start(server);
        Application app = RuntimeEnvironment.getApplication();
        // A returning user: the subject picked on an earlier start, as the welcome screen keeps it.
        BigMainBean subject = new Gson().fromJson("{\"id\":1,\"sku\":1,\"skuName\":\"英语四级\",\"subjectRelation\":"
                + "[{\"subjectId\":\"102\",\"subjectTypeName\":\"听力\",\"orderNo\":1}]}", BigMainBean.class);
        SharedPrefsHelper.saveBigMainList(app, Collections.singletonList(subject));
        SkuSwitchHelper.switchSku(app, subject);
        signInFlagAsNew();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        SchMainActivity main = opened(SchMainActivity.class);
        OnScreen.tap(main.getWindow().getDecorView(), main.getString(com.evdanix.app.net.school.R.string.sch_main_tab_user));
        return main;
    }

    /**
     * The user centre's 去登录 (on the main screen launch gives): the login screen hands over to one-key login (when
     * it is on), which opens the login screen's pages when the carrier gives no number.
     */
    public static LoginActivity login(SchMainActivity main) throws Exception {
        OnScreen.tap(main.getWindow().getDecorView(), "去登录");
        LoginActivity login = opened(LoginActivity.class);
        if (!login.isFinishing()) return login; // one-key login switched off
        opened(OneKeyLoginActivity.class);
        return opened(LoginActivity.class);
    }

    /** The user centre's row of the signed-in user (on the main screen launch gives) opens the profile. */
    public static UserInfoActivity profile(SchMainActivity main) throws InterruptedException {
        OnScreen.tap(main.findViewById(com.evdanix.app.net.school.R.id.sch_my_information));
        return opened(UserInfoActivity.class);
    }

    /** A finger's tap on the back arrow of the screen's title bar (the title's image). */
    public static void tapBack(Activity screen) {
        ViewGroup title = screen.findViewById(R.id.titleview);
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ImageView) {
                OnScreen.tap(((ViewGroup) child).getChildAt(0));
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Lets a pager's page turn end (the frame drawn after its scroll ends it), so a finger reaches the page. */
    public static void turned(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.frame(pager);
    }

    /** A finger's tap on the view with the id in the page. */
    public static void tap(Fragment page, int id) {
        OnScreen.tap(page.getView().findViewById(id));
    }

    /** A screen that needs a login opens the login screen through UserHelper. */
    public static LoginActivity openLogin() {
        UserHelper.INSTANCE.startDuiaLoginActivity(RuntimeEnvironment.getApplication(), "ad", "ad");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ad", next.getBundleExtra("scheme").getString("scene"));
        return open(LoginActivity.class, next);
    }

    /** The login screen's password page: account, password, the agreement ticked, and the login button. */
    public static void passwordLogin(LoginActivity login, String account, String password) {
        LoginPWFragment page = page(login, LoginPWFragment.class);
        type(page, R.id.act_pwlogin_inputacount, account);
        type(page, R.id.act_pwlogin_inputpw, password);
        ((CheckBox) page.getView().findViewById(R.id.cb_login_agreement)).setChecked(true);
        click(page, R.id.tv_login_pwlogin_login);
    }

    /**
     * The phone page of the register, retrieve and bind screens: the phone typed and a code asked for;
     * waits until the back end has sent the code and the screen shows its code page. Returns the pager.
     */
    protected ViewPager askForCode(FragmentActivity screen, Class<? extends Fragment> phonePage, String phone) throws InterruptedException {
        ViewPager pages = screen.findViewById(R.id.viewpager_bindphone);
        type(page(screen, phonePage), R.id.act_bindphone_inputphone, phone);
        tap(page(screen, phonePage), R.id.tv_bindphone_vcodeobtain);
        await(() -> sentCode(server, phone) != null && pages.getCurrentItem() == 1);
        turned(pages);
        return pages;
    }

    /**
     * After askForCode on the register and retrieve screens: the sent code typed into the code page's
     * input, which shows the password page, and the password set there.
     */
    protected void setPasswordWithCode(FragmentActivity screen, Class<? extends Fragment> codePage, int codeInput,
                                       Class<? extends Fragment> passwordPage, String phone, String password) throws InterruptedException {
        ViewPager pages = screen.findViewById(R.id.viewpager_bindphone);
        type(page(screen, codePage), codeInput, sentCode(server, phone));
        await(() -> pages.getCurrentItem() == 2);
        turned(pages);
        type(page(screen, passwordPage), R.id.act_registersetpw_inputpw, password);
        tap(page(screen, passwordPage), R.id.tv_registersetpw_next);
    }
}
