package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ThrottledTaps;
import com.facebook.drawee.backends.pipeline.Fresco;

import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginMsgFragment;
import server.StandInServer;
import server.State;

/** What the forum tests share: the stand-in back end, what the app's start sets up, a signed-in user, waiting. */
public class ForumTestSupport {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Robolectric's WebView loads nothing; this one reports a page it was given as fully loaded, as a browser would. It also
     * takes the place its parent lays it out in, as a browser's view does: Robolectric's browser drops it, so a WebView stays 0x0.
     */
    @Implements(WebView.class)
    public static class ShadowLoadedWebView extends ShadowWebView {
        @RealObject private WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return real.new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Implementation
        protected int getProgress() {
            return getLastLoadedUrl() == null ? 0 : 100;
        }
    }

    public static StandInServer start() throws Exception {
        // The stand-in, with the route table and a chosen subject, as the school tests have them.
        StandInServer server = com.evdanix.app.net.school.SchoolTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start does for the forum: its context and environment, the request signature, the image loader.
        LunTanAppUtils.ininApplication(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        return server;
    }

    /** A user of the stand-in, signed in with a password as the login part keeps the user (the app's start reports it to the forum from there). */
    public static State.User signIn(StandInServer server, String name) {
        State.User user = server.state.addUser("138" + Math.abs(name.hashCode() % 100000000), name, "secret");
        duia.duiaapp.login.core.model.UserInfoEntity info = new duia.duiaapp.login.core.model.UserInfoEntity();
        info.setId((int) user.id);
        info.setUsername(name);
        info.setMobile(user.phone);
        info.setPassword(user.password);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        return user;
    }

    /** A user with no password of their own, signed in by a code sent to the phone on the login screen a screen needing a login opens. */
    public static State.User signInByCode(StandInServer server, String name) throws InterruptedException {
        State.User user = server.state.addUser(String.format("137%08d", Math.abs(name.hashCode() % 100000000)), name, null);
        LoginMsgFragment page = LoginTestSupport.page(LoginTestSupport.openLogin(), LoginMsgFragment.class);
        LoginTestSupport.type(page, R.id.act_vcodelogin_inputphone, user.phone);
        // The device's first code goes by SMS at once (a later one offers voice or SMS); the preference outlives a test.
        com.evdanix.tool_core.helper.UserPrefs.setFirstSendCode(false);
        LoginTestSupport.click(page, R.id.tv_vcodelogin_vcodeobtain);
        await(() -> LoginTestSupport.sentCode(server, user.phone) != null);
        LoginTestSupport.type(page, R.id.act_vcodelogin_inputvcode, LoginTestSupport.sentCode(server, user.phone));
        ((CheckBox) page.getView().findViewById(R.id.cb_login_agreement)).setChecked(true);
        // The login button takes one tap a second (BindingClickHelper), and the code button was just tapped.
        ThrottledTaps.tapUntilTaken(page.getView().findViewById(R.id.tv_vcodelogin_login), () -> user.token != null);
        await(() -> LoginUserInfoHelper.getInstance().getUserId() == user.id);
        return user;
    }

    /** The main screen as the launcher opens it with a subject chosen, on its VIP tab (the forum tile and the posts tile). */
    public static SchMainActivity mainScreen() {
        ActivityController<SchMainActivity> main = Robolectric.buildActivity(SchMainActivity.class).setup();
        screens.add(main);
        OnScreen.tap(main.get().findViewById(com.evdanix.app.net.school.R.id.sch_main_tab_vip));
        idle();
        return main.get();
    }

    /** The list row (a RecyclerView's child) in which the text is seen. */
    public static View seenRow(View root, String text) {
        View view = OnScreen.find(root, text);
        assertTrue("no " + text + " seen among " + OnScreen.texts(root), view != null);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The window of the dialog shown last, once it shows the text. */
    public static View dialogShowing(String text) throws InterruptedException {
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && OnScreen.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Closes the screens built here (left open, they would take later tests' events), signs the user out and stops the stand-in. */
    public static void stop(StandInServer server) throws Exception {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        LoginTestSupport.stop(server);
    }

    public static Map<String, Object> topic(StandInServer server, State.User creator, String title, String content) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("id", server.state.nextId());
        topic.put("groupId", SkuHelper.INSTANCE.getGROUP_ID());
        topic.put("cateId", 1);
        topic.put("type", 0);
        topic.put("title", title);
        topic.put("content", content);
        topic.put("creator", creator.id);
        topic.put("upNum", 0);
        topic.put("replyNum", 0);
        topic.put("viewNum", 0);
        topic.put("createTime", System.currentTimeMillis());
        server.state.table("forum.topics").add(topic);
        return topic;
    }

    /** The activity of the type the app started next (screens of other types started before it are passed over), built and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " was opened", intent != null);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds; the requests run on RxJava's io threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the shown views under root, laid out at phone size first. */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view with id in the list row that shows text. */
    public static View inRow(View root, String text, int id) {
        View view = row(root, text).findViewById(id);
        assertTrue("no view " + id + " in the row of " + text, view != null);
        return view;
    }

    private static View row(View root, String text) {
        texts(root);
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
