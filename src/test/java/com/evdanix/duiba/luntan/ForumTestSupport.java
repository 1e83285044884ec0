package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;

import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.State;

/** What the forum tests share: the stand-in back end, what the app's start sets up, a signed-in user, waiting. */
public class ForumTestSupport {
    /** Robolectric's WebView loads nothing; this one reports a page it was given as fully loaded, as a browser would. */
    @Implements(WebView.class)
    public static class ShadowLoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return getLastLoadedUrl() == null ? 0 : 100;
        }
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        // What the app's start does for the forum: its context and environment, the request signature, the image loader.
        LunTanAppUtils.ininApplication(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        return server;
    }

    /** A user of the stand-in, signed in the way the app's start reports the signed-in user to the forum. */
    public static State.User signIn(StandInServer server, String name) {
        State.User user = server.state.addUser("138" + Math.abs(name.hashCode() % 100000000), name, "secret");
        QbankTestSupport.signIn(user);
        // The login part keeps the signed-in user too; the reply pages read it from there.
        duia.duiaapp.login.core.model.UserInfoEntity info = new duia.duiaapp.login.core.model.UserInfoEntity();
        info.setId((int) user.id);
        duia.duiaapp.login.core.session.LoginUserInfoHelper.getInstance().setUserInfo(info);
        return user;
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

    /** The activity the app started last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        assertTrue("opened " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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

    /** Taps the list row that shows text, as a finger on it would. */
    public static void tapRow(View root, String text) {
        row(root, text).performClick();
        idle();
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
