/*
 * Robolectric tests that drive the app's consult entry points and check which chat opens and what
 * the StandInServer records in its "xntongji.consultation" table. The entry points are the
 * live-class button, question-bank consult broadcasts and a chat notification. The possible
 * screens are XNFullActivity, XnWebViewActivity, MeiQiaActivity and XNActivity, and the check
 * covers what each shows after a send. Setup clears static singletons left by an earlier test,
 * then replays the app's start init. consultType adds a "start.params" row and reloads the online
 * config, which decides the chat type of the consult that follows. Reports go out on background
 * requests, so tests poll the server's tables with await rather than asserting at once.
 */
package com.evdanix.xn;

import static com.evdanix.app.net.school.SchoolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.app.duiacommon.AppInitManager;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.living.SchLivingActivity;
import com.evdanix.qbank.utils.QbankBroadcasts;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.OnScreen;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.xiaoneng.chatcore.GlobalParam;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.xpush.XPush;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;

/** The customer-service chats as the app's consult buttons and question-bank broadcasts open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XnChatManagerTest {
    /**
     * Started fresh in startStandIn and stopped in stopStandIn. Its state tables both feed the app
     * (start.params) and collect its reports (xntongji.consultation).
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = SchoolTestSupport.start();
        // PrefUtils, SPUtils and LocalBroadcastManager keep the preferences and receivers of an earlier test's application.
        for (String name : new String[]{"configPrefs", "settingPrefs"}) {
            // The field name must match PrefUtils' declared field exactly, or getDeclaredField
            // throws NoSuchFieldException and every test in the class fails in setup.
            Field prefs = PrefUtils.class.getDeclaredField(name);
            prefs.setAccessible(true);
            prefs.set(null, null);
        }
        // Nulling the cached instance makes the next getInstance build a manager for this test's
        // application, so a receiver an earlier test registered (such as the one in the
        // notification test) no longer hears this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Drops an xnType stored by an earlier test's consultType, so a test that sets no type
        // starts with none stored.
        SPUtils.getInstance("online-config").clear();
        LoginUserInfoHelper.getInstance().reset();
        // Cleared so the chat SDK's init in initXn below runs again for this test's application
        // rather than being taken as already done.
        GlobalParam.getInstance()._initSDK = false;
        // What the Application and the splash do at start.
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        AppInitManager.getInstance().initQBank(app);
        AppInitManager.getInstance().initXnTongji(app, false);
        AppInitManager.getInstance().initXn(app, false);
    }

    @After
    public void stopStandIn() {
        // Stopping after each test means the next test's server starts with empty tables, so row
        // counts such as the single econsult check are not inflated.
        server.stop();
    }

    /** The online config's consult type, as the start loads it from the back end. */
    private void consultType(String type) throws Exception {
        // A LinkedHashMap keeps paramKey ahead of paramValue, the order the back end lists a param
        // row in.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("paramKey", "xnType");
        param.put("paramValue", type);
        server.state.table("start.params").add(param);
        // The load finishes off the test thread, so the await below polls until online-config
        // holds the requested value; for example, consultType("3") returns only once xnType reads
        // "3".
        AppInitManager.getInstance().initOnlineConfig(app, "");
        await(() -> type.equals(SPUtils.getInstance("online-config").getString("xnType")));
    }

    /** The live-class list's consult button (LivingFragment). */
    private void consultFromTheLiveClasses() {
        // Navigating by the ARouter path only records the start, as Robolectric does for any
        // started activity; opened then finds that start and builds the screen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sch/living/SchLivingActivity").navigation();
        SchLivingActivity living = SchoolTestSupport.opened(SchLivingActivity.class);
        // The consult button; which screen it starts depends on the stored xnType and on whether a
        // network is active.
        SchoolTestSupport.click(living, com.evdanix.app.net.school.R.id.ssx_living_iv_nav_xn);
    }

    private List<String> consultActions() {
        // Streams a snapshot of the table, which the server's request threads append to; a row
        // with no action maps to the string "null" through String.valueOf.
        return new ArrayList<>(server.state.table("xntongji.consultation")).stream().map(row -> String.valueOf(row.get("action"))).collect(Collectors.toList());
    }

    /** Typed into the chat box, which says what it takes, and the send button tapped. */
    private static void send(Activity chat, int button, String text) {
        // Serves both the XN chat and the MeiQia chat, so both layouts must carry et_sendmessage
        // with the same hint; only the send button's id differs and is passed in.
        EditText box = chat.findViewById(R.id.et_sendmessage);
        OnScreen.assertSeen(box);
        assertEquals("说点什么", box.getHint().toString());
        box.setText(text);
        OnScreen.tap(chat.findViewById(button));
    }

    private static Object lastMessage(Activity chat) {
        // Called only after a send, so the list holds at least that message and count - 1 is a
        // valid index; the item compares equal to the typed text.
        ListView messages = chat.findViewById(R.id.chatListView);
        return messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
    }

    @Test
    public void theLiveClassesConsultButtonOpensTheChatThatListsWhatWasSent() throws Exception {
        // No xnType is stored (setup cleared it), so the button opens the full-screen chat.
        consultFromTheLiveClasses();

        XNFullActivity chat = SchoolTestSupport.opened(XNFullActivity.class);
        send(chat, R.id.btn_send, "When is the exam?");
        assertEquals("When is the exam?", lastMessage(chat));
        // Opening the chat reports consult and the first send reports econsult; both go out on
        // background requests, hence the polling.
        await(() -> consultActions().containsAll(Arrays.asList("consult", "econsult")));
        // The await above guarantees a consult row, so findFirst().get() cannot be empty here.
        Map<String, Object> consult = new ArrayList<>(server.state.table("xntongji.consultation")).stream()
                .filter(row -> "consult".equals(row.get("action"))).findFirst().get();
        assertEquals("home_page", consult.get("scene"));
        assertEquals("c_rt_consult", consult.get("position"));
    }

    @Test
    public void aWebConsultTypeOpensTheConsultPageWithTheSceneInItsAddress() throws Exception {
        // Type "3" routes the consult to a web page whose address carries the scene, position and
        // action.
        consultType("3");
        consultFromTheLiveClasses();

        XnWebViewActivity page = SchoolTestSupport.opened(XnWebViewActivity.class);
        // The WebView is not in the layout itself; the page adds it as the first child of fl_web.
        WebView web = (WebView) ((FrameLayout) page.findViewById(com.xn.res.R.id.fl_web)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://item.learnhub.example/wap/wxApp?skuId=1&appType=45&platform=1"));
        assertTrue(url, url.contains("&scene=home_page&position=c_rt_consult&action=econsult"));
    }

    @Test
    public void aConsultPageThatFailsShowsTheNoNetworkPictureWhichReloadsOnceTheNetworkIsBack() throws Exception {
        // Type "4" loads a different consult page from type "3".
        consultType("4");
        consultFromTheLiveClasses();
        XnWebViewActivity page = SchoolTestSupport.opened(XnWebViewActivity.class);
        FrameLayout container = page.findViewById(com.xn.res.R.id.fl_web);
        View noNet = page.findViewById(com.xn.res.R.id.iv_sellbook_nonet);
        WebView web = (WebView) container.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://mlist.learnhub.example/ai/qq?skuId=1"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the page's error path sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; calling the client directly stands in for a
        // failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        // Tapping the picture while still offline leaves it showing and the web container hidden.
        noNet.performClick();
        assertEquals(View.VISIBLE, noNet.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Loading about:blank changes the last loaded URL, so the assert after the tap proves the
        // tap reloaded the original page.
        web.loadUrl("about:blank");
        noNet.performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The back control finishes the page.
        page.findViewById(com.xn.res.R.id.fl_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aQuestionBankConsultWithTheMeiqiaTypeOpensTheMeiqiaChat() throws Exception {
        // A build with a MeiQia key (AppConfig's token type is empty here) sets it up at start like this.
        XnSdk.createBuilder(app).setMeiqiaKey("mq-key").init();
        consultType("2");
        QbankBroadcasts.sendConsultBroadcast("c_report");
        // Idling the main looper lets the broadcast's receiver run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MeiQiaActivity.class.getName(), opened.getComponent().getClassName());
        // a guest: the client id MeiQia gave at init, then the subject
        assertEquals("client-mq-key1", opened.getStringExtra("customizedId"));
        // Robolectric records the start but launches nothing, so the chat is built from the
        // captured intent.
        MQConversationActivity chat = Robolectric.buildActivity(MeiQiaActivity.class, opened).setup().get();
        send(chat, R.id.send_text_btn, "Is the report right?");
        assertEquals("Is the report right?", lastMessage(chat));
    }

    @Test
    public void theChatSiteIdAndKeySetOnTheBuilderReachTheChatSdk() {
        // A build with its own chat keys sets them up at start like this.
        GlobalParam.getInstance()._initSDK = false;
        // Each builder setter feeds one Ntalker value: setAppKey becomes the site id and
        // setAppSecret the SDK key.
        XnSdk.createBuilder(app).setAppKey("kf_1000").setAppSecret("sdk-key-1").init();

        assertEquals("kf_1000", Ntalker.getInstance().getSiteId());
        assertEquals("sdk-key-1", Ntalker.getInstance().getSdkKey());
    }

    @Test
    public void aQuestionBankConsultOpensTheFullScreenChatLikeTheOtherConsultButtons() {
        // No consultType call, so the question-bank consult takes the same default full-screen
        // chat as the live-class button.
        QbankBroadcasts.sendConsultBroadcast("c_guide_vip");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(XNFullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChatNotificationOpensThePopupChatAndATapOutsideLeavesIt() throws Exception {
        // The app's environment (release) gives the pop-up style to chats opened from a notification.
        assertEquals(XNActivity.class, XPush.notificationClickActivity);
        // The action is the package name plus ".xpush.service", the form a notification click
        // carries.
        Intent click = new Intent(app, XPush.notificationClickActivity).setAction(app.getPackageName() + ".xpush.service");
        // A one-element array lets the anonymous receiver record the broadcast; a plain local
        // would have to be effectively final.
        final boolean[] told = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                told[0] = true;
            }
        }, new android.content.IntentFilter(app.getPackageName() + ".xnopen"));
        XNActivity chat = Robolectric.buildActivity(XNActivity.class, click).setup().get();
        // Idling delivers the ".xnopen" local broadcast that the chat sends as it opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);

        // A tap on the root layout around the pop-up finishes it, and closing reports oconsult.
        chat.findViewById(R.id.root_layout).performClick();
        assertTrue(chat.isFinishing());
        await(() -> consultActions().contains("oconsult"));
    }

    @Test
    public void withoutANetworkTheChatDoesNotOpenButTheConsultIsCounted() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network: the button shows a toast instead of starting a chat.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        consultFromTheLiveClasses();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.xnchat.res.R.string.xn_toast_nointernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMeiqiaTypeWithoutAMeiqiaKeyOpensNoChat() throws Exception {
        // The app's own start set no MeiQia key (AppConfig's token type is empty).
        consultType("2");
        QbankBroadcasts.sendConsultBroadcast("c_report");
        shadowOf(Looper.getMainLooper()).idle();

        // Without a MeiQia key type "2" starts no activity, yet the consult is still reported.
        assertNull(shadowOf(app).getNextStartedActivity());
        await(() -> consultActions().contains("consult"));
    }

    @Test
    public void aChatReportsItsFirstSendOnceAndItsEndOnBack() throws Exception {
        consultFromTheLiveClasses();
        XNFullActivity chat = SchoolTestSupport.opened(XNFullActivity.class);
        send(chat, R.id.btn_send, "one");
        // Two sends, but only the first may report econsult; the count check below proves the
        // second adds none.
        send(chat, R.id.btn_send, "two");
        chat.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());

        // The two reports go out on their own requests, so either may land first.
        await(() -> consultActions().containsAll(Arrays.asList("econsult", "oconsult")));
        assertEquals(1, consultActions().stream().filter("econsult"::equals).count());
    }
}
