package com.evdanix.app.net.school;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.tool_core.helper.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import server.SchoolEndpoints;
import server.StandInServer;
import server.State;

/** What the school tests share: the stand-in back end, a signed-in user on a subject, the route table, waiting. */
public class SchoolTestSupport {
    public static final int SKU = 1;
    private static boolean routesRegistered;

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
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
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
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
