package duia.living.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;
import server.State;

/** What the live-class and replay screen tests share: the back end's stand-in, what the app's start sets up, the screen a test opens, and waiting. */
public abstract class LivingTestBase<T extends Activity> {
    protected StandInServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<T> controller;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start.
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() throws Exception {
        closeScreen();
        LoginUserInfoHelper.getInstance().clearUserInfo();
        server.stop();
    }

    /**
     * Ends the screen (its timers, receivers and animations end with it, not in a later test), then
     * idles until the stand-in has had no new request for half a second: what the screen sent is
     * answered by this test's stand-in, none reaches the next test's.
     */
    protected void closeScreen() throws InterruptedException {
        if (controller == null) return;
        controller.pause().stop().destroy();
        controller = null;
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0, seen = -1; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = server.state.calls.size() == seen ? quiet + 1 : 0;
            seen = server.state.calls.size();
            Thread.sleep(100);
        }
    }

    /** Builds the screen the app started, as the system does. */
    protected T open(Class<T> screen, Intent intent) {
        controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The phone's one network is up and active, of the type given (e.g. TYPE_WIFI, "WIFI"). */
    protected void connect(int networkType, String networkName) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", networkName);
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), network);
        shadowOf(manager).setActiveNetworkInfo(network);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A student of the stand-in, signed in to the app. */
    protected State.User signIn() {
        State.User user = server.state.addUser("13700137077", "student7", "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        return user;
    }

    /** Idles the main looper until the condition holds: the back end's replies come on io threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lays a view out at a phone's size, so lists make their rows. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
    }

    /** The texts shown under a view. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
