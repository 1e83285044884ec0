package duia.living.sdk.living.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void signIn() {
        State.User user = server.state.addUser("13700137077", "student7", "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
    }

    /** Lays a view out at a phone's size, so lists make their rows. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
    }

    private LivingActivity openLiveClass() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.username = "student7";
        bean.teacherId = "12";
        bean.courseId = 34;
        LivingVodHelper.jumpLivingSDK(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), opened.getComponent().getClassName());
        LivingActivity living = Robolectric.buildActivity(LivingActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return living;
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The chat list's texts once one holds the text asked for: the chat timer hands messages on once a second. */
    private static String chatListShowing(LivingActivity living, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            layOut(living.viewManager.getRv_chat_content());
            shown = texts(living.viewManager.getRv_chat_content()).toString();
        }
        return shown;
    }

    @Test
    public void aChatMessageSentInTheLiveClassShowsInItsChatList() throws Exception {
        LivingActivity living = openLiveClass();
        BottomMenuControl menu = living.findViewById(R.id.bmc_layout);
        menu.getmEv_input_chat().setText("老师好");
        living.findViewById(R.id.iv_right_upsend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked by the back end's key-word check, sent to the CC room, and back from it into the list.
        String shown = chatListShowing(living, "老师好");
        assertTrue(shown, shown.contains("老师好"));
    }

    @Test
    public void fiveGiftsGivenInTheLiveClassCountForTheTeacherAndShowInTheGiftCount() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        living.mTv_gift.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gifts = living.findViewById(R.id.rv_living_gift);
        layOut(gifts);
        gifts.getChildAt(0).performClick();
        living.findViewById(R.id.tv_lv_gift_count5).performClick();
        living.findViewById(R.id.tv_lv_send_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = chatListShowing(living, "打call");
        assertTrue(shown, shown.contains("打call"));
        assertEquals("5", living.mTv_gift_count.getText().toString());
        assertEquals(5, server.state.table("living.gifts").get(0).get("teacherGiftNum"));
    }

    @Test
    public void aQuizPublishedInTheRoomIsAnsweredInTheQuizWidgetAndShowsItsStatistics() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        // The teacher publishes a true/false quiz (A is right) a moment after the student came in.
        ArrayList<PracticeInfo.Option> options = new ArrayList<>();
        options.add(new PracticeInfo.Option("opt-a", 0, true));
        options.add(new PracticeInfo.Option("opt-b", 1, false));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        DWLive.getInstance().publishPractice(new PracticeInfo("quiz-1", 1, now, options));
        shadowOf(Looper.getMainLooper()).idle();
        View quiz = living.findViewById(R.id.living_stk_rl);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.r_stk_judge_one).getVisibility());
        assertEquals("答案统计中...", ((TextView) quiz.findViewById(R.id.tv_stk_info_status)).getText().toString());

        quiz.findViewById(R.id.r_stk_judge_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The widget polls the room's statistics every 2 s: one answer, and it was right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100%选择", ((TextView) quiz.findViewById(R.id.tv_skt_judgetj_one)).getText().toString());
        assertEquals("0%选择", ((TextView) quiz.findViewById(R.id.tv_skt_judgetj_two)).getText().toString());
        assertTrue(((TextView) quiz.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
    }
}
