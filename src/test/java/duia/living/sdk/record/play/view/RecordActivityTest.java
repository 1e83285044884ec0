package duia.living.sdk.record.play.view;

import static com.evdanix.tool_core.helper.ThrottledTaps.tapUntilTaken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.utils.FileUtils;
import com.gensee.media.PlaySpeed;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.gensee.media.VODPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import com.evdanix.tool_core.helper.OnScreen;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import duia.living.sdk.LivingTestBase;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends LivingTestBase<RecordActivity> {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final String downloadDir = FileUtils.primaryDir;

    @After
    public void restoreDownloadFolder() throws Exception {
        // The replay ends first: what it still writes goes to this test's folder.
        closeScreen();
        FileUtils.primaryDir = downloadDir;
    }

    /** Opens the replay on wifi through LivingVodHelper, as the app's replay lists do. */
    private RecordActivity openReplay(LivingVodBean bean) {
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        return open(RecordActivity.class, opened);
    }

    /** The replay's player kit (Gensee or CC, as the replay's action chose). */
    private static Object recordKit(RecordActivity record) {
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit"), "getRecordKit");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReplayPlaysPausesSeeksAndChangesSpeed() throws Exception {
        // A downloaded Gensee replay (action 128 plays its file).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.filePath = "replay-7";
        bean.setAction(128);
        RecordActivity record = openReplay(bean);
        VODPlayer player = ReflectionHelpers.getField(recordKit(record), "mVodPlayer");
        assertTrue(player.isPlaying());

        record.findViewById(R.id.iv_record_playorpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        // A second tap within 1 s of the first is dropped (throttled clicks).
        tapUntilTaken(record.findViewById(R.id.iv_record_playorpause), player::isPlaying);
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
        OnScreen.tap(record.findViewById(R.id.ll_record_beisu_view), "1.5X");
        assertEquals(PlaySpeed.SPEED_150, player.getSpeed());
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
        // An online Gensee replay (action 32 plays its replay id, its chat comes from the back end).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.vodPlayUrl = "replay-7";
        bean.vodPostChatID = "chat-7";
        bean.setAction(32);
        RecordActivity record = openReplay(bean);
        Object kit = recordKit(record);
        await(() -> ((List<?>) ReflectionHelpers.getField(kit, "chatEntities")).size() >= 4);

        // Between the last two lines (35 min): the three before show, the last not yet.
        SeekBar seekBar = record.findViewById(R.id.record_seekbar);
        seekBar.setProgress(2100000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((DuiaRecordChatView) ReflectionHelpers.getField(record, "recordChatView")).viewManager.getRv_chat_content();
        layOut(list);
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains("上课了") && shown.contains("老师好") && shown.contains("下课了"));
        assertFalse(shown, shown.contains("老师再见"));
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
        signIn();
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
        // An online CC replay (action 64), whose quizzes come from the back end.
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.vodPlayUrl = "cc-replay-7";
        bean.vodccLiveId = "cc-live-7";
        bean.vodccRecordId = "cc-record-7";
        bean.setAction(64);
        RecordActivity record = openReplay(bean);
        await(() -> LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity != null);

        record.findViewById(R.id.iv_record_suitangkao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView quizzes = record.findViewById(R.id.r_historys);
        layOut(quizzes);
        quizzes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, ((IjkMediaPlayer) ReflectionHelpers.getField(recordKit(record), "player")).getCurrentPosition() / 1000);
        View quiz = record.findViewById(R.id.vod_stk_rl);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.r_stk_judge_one).getVisibility());

        quiz.findViewById(R.id.r_stk_judge_one).performClick();
        TextView chosen = quiz.findViewById(R.id.tv_skt_judgetj_one);
        await(() -> chosen.getText().toString().endsWith("选择"));
        assertEquals("100%选择", chosen.getText().toString());
        assertTrue(((TextView) quiz.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
        assertEquals(1, practice.get("count"));
    }
}
