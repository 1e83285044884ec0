package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.FileUtils;
import com.gensee.media.PlaySpeed;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.gensee.media.VODPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import server.State;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final String downloadDir = FileUtils.primaryDir;
    private ActivityController<RecordActivity> controller;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start.
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        // The replay's timers and receivers end with it, not in a later test.
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        LoginUserInfoHelper.getInstance().clearUserInfo();
        FileUtils.primaryDir = downloadDir;
        server.stop();
    }

    @Test
    public void aReplayPlaysPausesSeeksAndChangesSpeed() throws Exception {
        // A downloaded Gensee replay (action 128 plays its file).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.filePath = "replay-7";
        bean.setAction(128);
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        controller = Robolectric.buildActivity(RecordActivity.class, opened).setup();
        RecordActivity record = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Object kit = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit");
        VODPlayer player = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(kit, "getRecordKit"), "mVodPlayer");
        assertTrue(player.isPlaying());

        record.findViewById(R.id.iv_record_playorpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        Thread.sleep(1100); // a second tap within 1 s of the first is dropped (throttled clicks)
        record.findViewById(R.id.iv_record_playorpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Dragging the seek bar to 10 minutes seeks there.
        SeekBar seekBar = record.findViewById(R.id.record_seekbar);
        seekBar.setProgress(600000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600000, player.getPosition());

        // The speed panel's 1.5x.
        record.findViewById(R.id.iv_record_beisu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        record.findViewById(R.id.tv_record_150_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaySpeed.SPEED_150, player.getSpeed());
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

    private static Map<String, Object> line(String sender, String msg, long time) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("sender", sender);
        line.put("sendHeadImg", "");
        line.put("msg", msg);
        line.put("time", String.valueOf(time));
        return line;
    }

    @Test
    public void anOnlineReplaysChatShowsTheLinesSentBeforeThePositionSoughtTo() throws Exception {
        // The replay's chat caches under the download folder: one of this test's own.
        FileUtils.primaryDir = folder.getRoot().getPath() + File.separator;
        long start = 1700000000000L;
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("webcastId", "chat-7");
        chat.put("reLiveId", "replay-7");
        chat.put("startTime", String.valueOf(start));
        chat.put("list", List.of(line("老师", "上课了", start + 60000), line("小明", "老师好", start + 120000),
                line("小红", "下课了", start + 1800000), line("小明", "老师再见", start + 2400000)));
        server.state.table("living.replayChats").add(chat);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An online Gensee replay (action 32 plays its replay id, its chat comes from the back end).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.vodPlayUrl = "replay-7";
        bean.vodPostChatID = "chat-7";
        bean.setAction(32);
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        controller = Robolectric.buildActivity(RecordActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecordActivity record = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Object kit = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit"), "getRecordKit");
        for (int i = 0; i < 50 && ((List<?>) ReflectionHelpers.getField(kit, "chatEntities")).size() < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SeekBar seekBar = record.findViewById(R.id.record_seekbar);
        seekBar.setProgress(600000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((DuiaRecordChatView) ReflectionHelpers.getField(record, "recordChatView")).viewManager.getRv_chat_content();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains("上课了") && shown.contains("老师好"));
        assertFalse(shown, shown.contains("下课了"));
    }

    private static Map<String, Object> option(int index, int isCorrect) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("index", index);
        option.put("isCorrect", isCorrect);
        option.put("numPerson", 0);
        return option;
    }

    @Test
    public void aCCReplaysQuizOpensFromItsQuizListAtItsTimeAndItsAnswerShowsTheStatistics() throws Exception {
        State.User user = server.state.addUser("13700137077", "student7", "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        // A true/false quiz (A is right) the teacher gave 90 s into the class.
        Map<String, Object> practice = new LinkedHashMap<>();
        practice.put("id", "quiz-1");
        practice.put("type", 1);
        practice.put("time", 90);
        practice.put("options", List.of(option(0, 1), option(1, 0)));
        Map<String, Object> practices = new LinkedHashMap<>();
        practices.put("liveid", "cc-live-7");
        practices.put("recordid", "cc-record-7");
        practices.put("practices", List.of(practice));
        server.state.table("living.replayPractices").add(practices);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An online CC replay (action 64), whose quizzes come from the back end.
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.vodPlayUrl = "cc-replay-7";
        bean.vodccLiveId = "cc-live-7";
        bean.vodccRecordId = "cc-record-7";
        bean.setAction(64);
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        controller = Robolectric.buildActivity(RecordActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecordActivity record = controller.get();
        for (int i = 0; i < 50 && LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        record.findViewById(R.id.iv_record_suitangkao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView quizzes = record.findViewById(R.id.r_historys);
        quizzes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        quizzes.layout(0, 0, 1080, 1500);
        quizzes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object kit = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit"), "getRecordKit");
        assertEquals(90, ((IjkMediaPlayer) ReflectionHelpers.getField(kit, "player")).getCurrentPosition() / 1000);
        View quiz = record.findViewById(R.id.vod_stk_rl);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.r_stk_judge_one).getVisibility());

        quiz.findViewById(R.id.r_stk_judge_one).performClick();
        TextView chosen = quiz.findViewById(R.id.tv_skt_judgetj_one);
        for (int i = 0; i < 50 && !chosen.getText().toString().endsWith("选择"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("100%选择", chosen.getText().toString());
        assertTrue(((TextView) quiz.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
        assertEquals(1, practice.get("count"));
    }
}
