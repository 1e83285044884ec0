package com.evdanix.qbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.common.UserFacade;
import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.utils.ActivityThreadHelper;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.State;

/** What the question-bank tests share: the stand-in back end, what the app's start sets up, waiting for io work. */
public abstract class QbankTestSupport {
    protected StandInServer server;

    @Before
    public void startBackEnd() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        // An earlier test's leftovers in this JVM: SPUtils keeps the wrong-set export's online setting (with it on, the
        // home asks for its guide dialog, which then comes up among a test's dialogs), and the first application's
        // instrumentation keeps screens opened but never read (nextStarted would hand those out first).
        SPUtils.getInstance("qbank_service_cofing").remove("key_error_export_pdf_state");
        while (nextStarted() != null) ;
    }

    @After
    public void stopBackEnd() {
        server.stop();
    }

    /** The subject chosen, and the question bank set up as the app's start sets it up. */
    public static void chooseSubject(long subjectId) {
        QbankSettings.INSTANCE.setSubjectId(subjectId);
        QbankTransferHelper.initQBank();
    }

    /** The screen the question bank's helpers (which start from the application they hold) opened last. */
    public static Intent nextStarted() throws ReflectiveOperationException {
        // AppContextHolder keeps the application of the first test that used it; its starts go through that one's thread.
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        next.setAccessible(true);
        Intent intent = (Intent) next.invoke(shadowOf(((ActivityThread) ActivityThreadHelper.getInstance()).getInstrumentation()));
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A host screen, as the app's screens that ask the question bank through QbankTransferHelper are. */
    public static LifecycleOwner host() {
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner host = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(host);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        return host;
    }

    /** A signed-in user who is not VIP, as the app's start reports the user to the question bank (null: signed out). */
    public static void signIn(State.User user) {
        UserFacade.setListener(user == null ? null : new UserApi() {
            public boolean isLogin() { return true; }
            public boolean isSkuVip() { return false; }
            public boolean isSkuVip(long skuId) { return false; }
            public long getUserId() { return user.id; }
            public String getUserName() { return user.name; }
            public long getStudentId() { return 0; }
            public String getStudentName() { return ""; }
            public String getPicUrl() { return ""; }
            public String getPassword() { return user.password; }
            public String getMobile() { return user.phone; }
        }, false);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on a phone-sized screen, so lists make their rows. */
    public static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The intent of the screen the app opened last, which is of the given type. */
    public static Intent started(Class<? extends Activity> type) throws ReflectiveOperationException {
        Intent intent = nextStarted();
        assertTrue("opened " + (intent == null ? null : intent.getComponent()), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The screen the app opened last, built and shown. */
    public static <T extends Activity> T open(Class<T> type) throws ReflectiveOperationException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Whether the screen, laid out, shows the text. */
    public static boolean shown(Activity screen, String text) {
        layout(screen.getWindow().getDecorView());
        return findText(screen.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tap(Activity screen, String text) {
        layout(screen.getWindow().getDecorView());
        tap(screen.getWindow().getDecorView(), text);
    }

    /** A hand-in of the app's user the back end keeps for the paper (returned): question id and whether it was answered right, in pairs. */
    public static Map<String, Object> handedIn(StandInServer server, String userPaperId, long paperId, Object... results) {
        Map<Long, Boolean> answered = new LinkedHashMap<>();
        for (int i = 0; i < results.length; i += 2) answered.put((Long) results[i], (Boolean) results[i + 1]);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userPaperId", userPaperId);
        record.put("userId", QbankUserInfo.INSTANCE.getUserId());
        record.put("paperId", paperId);
        for (Map<String, Object> paper : new ArrayList<>(server.state.table("qbank.papers"))) {
            if (Long.valueOf(paperId).equals(paper.get("id"))) record.put("paperName", paper.get("name"));
        }
        record.put("status", 100);
        record.put("recordTime", System.currentTimeMillis());
        record.put("results", answered);
        server.state.table("qbank.records").add(record);
        return record;
    }

    /** Taps the shown text, or the row holding it that takes the tap, as a finger on it would. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    /** Lets the given time pass on the main looper with the screen drawn every frame, so sliding views settle. */
    public static void frames(Activity screen, int millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The chapter practice list, opened as the home's 章节练习 opens it, once its 第10章 is seen. */
    public static View chapterList() throws Exception {
        QbankTransferHelper.goChapter(host());
        idle();
        View screen = open(QbankPSCListActivity.class).getWindow().getDecorView();
        waitSeen(screen, "第10章");
        return screen;
    }

    /** Waits until the text is seen under root at the screen's size (OnScreen), or fails with the texts seen. */
    public static void waitSeen(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && OnScreen.find(root, text) == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("no \"" + text + "\" seen among " + OnScreen.texts(root), OnScreen.find(root, text) != null);
    }

    /** The answer screen's answer card, opened from the title bar (whose taps count once in two seconds: tapped until it opens). */
    public static View answerCard(QbankAnswerActivity activity) throws InterruptedException {
        View card = activity.findViewById(R.id.qbank_answer_include_tika);
        waitFor(() -> {
            if (!card.isShown()) OnScreen.tap(activity.findViewById(R.id.qbank_title_iv_tika));
            return card.isShown();
        });
        return card;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
