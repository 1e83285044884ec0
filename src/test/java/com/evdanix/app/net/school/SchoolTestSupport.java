package com.evdanix.app.net.school;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.app.net.school.ui.main.SchWelcomeActivity;
import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.OnScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import server.SchoolEndpoints;
import server.StandInServer;
import server.State;

/**
 * What the school tests share: the stand-in back end, a signed-in user on a subject, the route table, waiting.
 * As a base class: the app set up by start() before each test (startApp), the stand-in stopped after it and
 * the screens the test built closed; SignedIn adds a signed-in user with a school account.
 */
public abstract class SchoolTestSupport {
    public static final int SKU = 1;
    private static boolean routesRegistered;
    private static final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    protected StandInServer server;

    /** How the test's app starts; the tests of the Application's own start override it with the bare stand-in. */
    protected StandInServer startApp() throws Exception {
        return start();
    }

    @Before
    public void startStandIn() throws Exception {
        pages.clear(); // screens of tests that only use the static helpers are theirs to close
        server = startApp();
    }

    @After
    public void stopStandIn() {
        // Screens left open would still take the EventBus events of later tests.
        for (ActivityController<? extends Activity> page : pages) {
            if (!page.get().isDestroyed()) page.pause().stop().destroy();
        }
        pages.clear();
        // The user signIn set stays in LoginUserInfoHelper's singleton: signed out, the next test starts signed out.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        server.stop();
    }

    /** For the tests that begin with a user signed in, with a school account on SKU. */
    public abstract static class SignedIn extends SchoolTestSupport {
        protected State.User user;
        protected Map<String, Object> account;

        @Before
        public void signInUser() {
            user = server.state.addUser("13800138000", "learner", "abc12345");
            account = signIn(server, user);
        }
    }

    public static StandInServer start() throws Exception {
        return start(StandInServer.start());
    }

    /** The app against the given stand-in (a test of the start fills it before its Application is built). */
    public static StandInServer start(StandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        routes(app);
        SharedPrefsHelper.setStoredId(app, SKU);
        return server;
    }

    /** What ARouter's build plugin and init do for the app: the generated route classes, then init on this application. */
    static void routes(Application app) throws Exception {
        // The test Application may have registered them already (as ARouter's build plugin does).
        Field groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groups.setAccessible(true);
        if (!routesRegistered && ((Map<?, ?>) groups.get(null)).isEmpty()) {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            URL dir = SchoolTestSupport.class.getClassLoader().getResource("com/alibaba/android/arouter/routes");
            for (String name : new File(dir.toURI()).list()) {
                if (name.startsWith("ARouter$$Root$$") || name.startsWith("ARouter$$Providers$$") || name.startsWith("ARouter$$Interceptors$$")) {
                    register.invoke(null, "com.alibaba.android.arouter.routes." + name.replace(".class", ""));
                }
            }
            routesRegistered = true;
        }
        ARouter.init(app);
        // ARouter keeps the first application it was given; each test has its own.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** The user signed in on the app, with a school account for the subject the tests use. */
    public static Map<String, Object> signIn(StandInServer server, State.User user) {
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        info.setUsername(user.name);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        Map<String, Object> account = SchoolEndpoints.newAccount(user.id, SKU);
        server.state.table("school.accounts").add(account);
        return account;
    }

    /** Builds the screen the last navigation started, as the system would. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return build(type, intent);
    }

    /** Builds a screen as the system would (intent null: as the launcher starts it); a base-class test closes it after. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    /**
     * The launcher on a first start, the permissions granted, the subject at position picked on the welcome
     * screen; shown is handed each screen as it comes (the splash, the welcome screen with its subjects).
     */
    public static SchMainActivity firstStart(int position, Consumer<Activity> shown) throws Exception {
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shown.accept(splash);
        // The permission request the launcher makes, granted.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        SchWelcomeActivity welcome = opened(SchWelcomeActivity.class);
        RecyclerView skus = welcome.findViewById(R.id.sch_welcome_sku_list);
        await(() -> skus.getAdapter().getItemCount() == 4 && skus.findViewHolderForAdapterPosition(position) != null);
        shown.accept(welcome);
        pickSubject(skus, position);
        return opened(SchMainActivity.class);
    }

    /** A finger's tap on the name of the subject at position in a subject list (the welcome screen's or the home's switcher). */
    public static void pickSubject(RecyclerView skus, int position) {
        OnScreen.tap(skus.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.slidingmenu_item_skuname_tv));
    }

    /** The privacy guide's consent dialog over the launcher; null when none shows (a user who agreed on an earlier start). */
    public static PrivacyGuideDialog consentDialog(FragmentActivity launcher) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = launcher.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.class.getSimpleName());
        return host == null ? null : (PrivacyGuideDialog) host.getChildFragmentManager().findFragmentByTag(PrivacyGuideDialog.class.getName());
    }

    /** Runs the main looper until the condition holds; the requests run on RxJava's io threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
