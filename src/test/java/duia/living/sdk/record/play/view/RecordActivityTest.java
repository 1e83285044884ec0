/*
 * Robolectric tests that open the replay screen RecordActivity from an intent the app itself
 * started, then drive it through its views. They check four things: a downloaded Gensee replay
 * plays, pauses and changes speed; a downloaded CC replay starts with no end screen; a replay
 * opened from the class list shows its chat lines in step with play and after a seek; and an
 * online CC replay's quiz opens at its time and shows the answer statistics. Player state is read
 * by reflection, going from the presenter to its proxy kit and then to the record kit. After each
 * test the screen closes first, then any class list, then the shared download folder is put back.
 */
package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.living.SchLivingActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import duia.living.sdk.LivingTestBase;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends LivingTestBase<RecordActivity> {
    /**
     * A fresh folder for each test. The class-list test points FileUtils.primaryDir at it so that
     * the replay's files land there.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * FileUtils.primaryDir is static and shared by all tests, so its value at construction is kept
     * here and restored after each test.
     */
    private final String downloadDir = FileUtils.primaryDir;
    /**
     * Set only by the class-list test. It stays null in the others, so the After step skips it.
     */
    private ActivityController<SchLivingActivity> classList;

    @After
    public void restoreDownloadFolder() throws Exception {
        // The replay ends first: what it still writes goes to this test's folder.
        closeScreen();
        // Torn down in the same pause, stop, destroy order the system follows when a screen
        // closes.
        if (classList != null) classList.pause().stop().destroy();
        // Without this, later tests would keep writing into a folder that TemporaryFolder deletes
        // after this test.
        FileUtils.primaryDir = downloadDir;
    }

    /** Opens the replay on wifi through LivingVodHelper, as the app's replay lists do. */
    private RecordActivity openReplay(LivingVodBean bean) {
        // The connection is in place before the jump, so the screen sees wifi when it opens.
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        // Robolectric records started activities instead of launching them. The intent is taken
        // here, and open builds the screen from it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Fails early if the helper routed the bean to another screen.
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        return open(RecordActivity.class, opened);
    }

    /** The replay's player kit (Gensee or CC, as the replay's action chose). */
    private static Object recordKit(RecordActivity record) {
        // Returned as Object because the kit's class depends on the replay's action.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit"), "getRecordKit");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReplayPlaysPausesAndChangesSpeed() throws Exception {
        // A downloaded Gensee replay (action 128 plays its file).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.filePath = "replay-7";
        bean.setAction(128);
        RecordActivity record = openReplay(bean);
        // The field is read by its name, so renaming mVodPlayer in the kit breaks this test at run
        // time, not at compile time.
        VODPlayer player = ReflectionHelpers.getField(recordKit(record), "mVodPlayer");
        // Playback has begun on open; no tap comes before this check.
        assertTrue(player.isPlaying());

        View playOrPause = record.findViewById(R.id.iv_record_playorpause);
        OnScreen.tap(playOrPause);
        assertFalse(player.isPlaying());
        // A second tap within 1 s of the first is dropped (throttled clicks).
        for (long end = System.currentTimeMillis() + 10_000; !player.isPlaying() && System.currentTimeMillis() < end; Thread.sleep(100)) OnScreen.tap(playOrPause);
        assertTrue(player.isPlaying());

        // The speed panel's 1.5x.
        OnScreen.tap(record.findViewById(R.id.iv_record_beisu));
        // Finds the option by its exact label text, so renaming "1.5X" breaks the tap.
        OnScreen.tap(record.findViewById(R.id.ll_record_beisu_view), "1.5X");
        // Checked on the player rather than on the label, so the choice must have reached the
        // Gensee player.
        assertEquals(PlaySpeed.SPEED_150, player.getSpeed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedCCReplayStartsPlayingAndShowsNoEndScreen() throws Exception {
        // A downloaded CC replay (action 256 plays its file).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.filePath = "cc-replay-7";
        bean.vodccLiveId = "cc-live-7";
        // Action 256 is the downloaded CC path. Its kit holds an IjkMediaPlayer in a field named
        // player.
        bean.setAction(256);
        RecordActivity record = openReplay(bean);
        // The player's position reports (one a second) before its length is known (0).
        Thread.sleep(2_000);
        // Idling the main looper runs the position reports queued during the real sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((IjkMediaPlayer) ReflectionHelpers.getField(recordKit(record), "player")).isPlaying());
        // A null find means no view shows the replay-again text, so a length of 0 was not taken as
        // the end of play.
        assertNull(OnScreen.find(record.getWindow().getDecorView(), "重新播放"));
    }

    /**
     * One chat record in the shape of the replay-chat table: time is epoch milliseconds as a
     * string, and the head image is empty.
     */
    private static Map<String, Object> line(String sender, String msg, long time) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("sender", sender);
        line.put("sendHeadImg", "");
        line.put("msg", msg);
        line.put("time", String.valueOf(time));
        return line;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReplayFromTheClassListShowsItsChatAsItPlaysAndAfterASeekOnTheSeekBar() throws Exception {
        // Set before the class list opens, so downloads from it go into this test's temporary
        // folder.
        FileUtils.primaryDir = folder.getRoot().getPath() + File.separator;
        SchoolTestSupport.start(server);
        SchoolTestSupport.signIn(server, server.state.addUser("13700137077", "student7", "abc12345"));
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        // Today's class, ended (states 2): its Gensee replay room and the chat id of its live room.
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", 501);
        course.put("skuId", SchoolTestSupport.SKU);
        course.put("title", "今日回放课");
        // Midnight today in the device's zone, so the class falls on today whatever day the test
        // runs.
        course.put("startDate", LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        course.put("startTime", "19:00");
        course.put("endTime", "20:00");
        course.put("states", 2);
        // This id and the chat id below appear again in the chat record as reLiveId and webcastId,
        // which ties the chat to this class.
        course.put("recordRoomId", "replay-7");
        course.put("ccliveId", "chat-7");
        server.state.table("opencourse.courses").add(course);
        // A fixed start, so each line's time is an offset into the replay: 2 s, 3 s, 29 min and 40
        // min.
        long start = 1700000000000L;
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("webcastId", "chat-7");
        chat.put("reLiveId", "replay-7");
        chat.put("startTime", String.valueOf(start));
        // Two lines fall within the first 4 s, one falls before 30:00 and one after it, so each
        // check below can tell shown lines from lines not yet due.
        chat.put("list", List.of(line("老师", "上课了", start + 2000), line("小明", "老师好", start + 3000),
                line("小红", "这题选B", start + 29 * 60000), line("小明", "老师再见", start + 40 * 60000)));
        server.state.table("living.replayChats").add(chat);

        // The class list, and a finger on the class's row.
        ARouter.getInstance().build("/sch/living/SchLivingActivity").navigation();
        classList = Robolectric.buildActivity(SchLivingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Polls until the class title is on screen before tapping it.
        await(() -> OnScreen.find(classList.get().getWindow().getDecorView(), "今日回放课") != null);
        OnScreen.tap(classList.get().getWindow().getDecorView(), "今日回放课");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        RecordActivity record = open(RecordActivity.class, opened);
        Object kit = recordKit(record);
        // Four entries mean every seeded line reached the kit. Without this wait, the chat checks
        // could run before the lines load.
        await(() -> ((List<?>) ReflectionHelpers.getField(kit, "chatEntities")).size() == 4);
        View chatList = record.findViewById(R.id.rv_chat_content);

        // Four seconds of play: the lines sent in them show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String shown = OnScreen.texts(chatList).toString();
        assertTrue(shown, shown.contains("上课了") && shown.contains("老师好") && !shown.contains("这题选B"));

        // A finger on the middle of the hour-long replay's seek bar: 30:00, after the third line and before the last.
        OnScreen.tap(record.findViewById(R.id.record_seekbar));
        shown = OnScreen.texts(chatList).toString();
        // 29 min is 1,740 s, before 1,800 s, and 40 min is 2,400 s, after it, so only the third
        // line joins the two shown earlier.
        assertTrue(shown, shown.contains("这题选B") && !shown.contains("老师再见"));
    }

    /**
     * One quiz option: index is its position (0 for A), isCorrect is 1 or 0, and numPerson starts
     * at 0, so the percentages shown later come only from this test's answer.
     */
    private static Map<String, Object> option(int index, int isCorrect) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("index", index);
        option.put("isCorrect", isCorrect);
        option.put("numPerson", 0);
        return option;
    }

    /** A signed-in student, and a quiz the teacher gave 90 s into the class of a CC replay. */
    private Map<String, Object> quizOfACCReplay(String id, List<Map<String, Object>> options) {
        signIn();
        Map<String, Object> practice = new LinkedHashMap<>();
        practice.put("id", id);
        practice.put("type", 1);
        // Seconds into the class: the quiz test expects the player at 90 s once the quiz opens.
        practice.put("time", 90);
        practice.put("options", options);
        Map<String, Object> practices = new LinkedHashMap<>();
        // These carry the same ids as the bean's vodccLiveId and vodccRecordId in
        // openTheQuizOfACCReplay, so the record belongs to that replay.
        practices.put("liveid", "cc-live-7");
        practices.put("recordid", "cc-record-7");
        practices.put("practices", List.of(practice));
        server.state.table("living.replayPractices").add(practices);
        // The live map is returned so a test can read what the server writes into it, such as
        // count.
        return practice;
    }

    /** Opens the online CC replay (action 64), whose quizzes come from the back end, and its first quiz from the quiz list. */
    private RecordActivity openTheQuizOfACCReplay() throws Exception {
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.vodPlayUrl = "cc-replay-7";
        bean.vodccLiveId = "cc-live-7";
        bean.vodccRecordId = "cc-record-7";
        // Action 64 is the online CC path; vodPlayUrl is set here where the downloaded replays set
        // filePath.
        bean.setAction(64);
        RecordActivity record = openReplay(bean);
        // The quiz button is tapped only after the shared LVDataTransfer bean holds the quiz data.
        await(() -> LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity != null);

        record.findViewById(R.id.iv_record_suitangkao).performClick();
        // Runs the posted work so the quiz list panel is up before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView quizzes = record.findViewById(R.id.r_historys);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // needs this first.
        layOut(quizzes);
        quizzes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    @Test
    public void aCCReplaysQuizOpensFromItsQuizListAtItsTimeAndItsAnswerShowsTheStatistics() throws Exception {
        // A true/false quiz (A is right).
        Map<String, Object> practice = quizOfACCReplay("quiz-1", List.of(option(0, 1), option(1, 0)));
        RecordActivity record = openTheQuizOfACCReplay();
        // getCurrentPosition is in milliseconds; dividing by 1000 checks that opening the quiz
        // seeked to its 90 s.
        assertEquals(90, ((IjkMediaPlayer) ReflectionHelpers.getField(recordKit(record), "player")).getCurrentPosition() / 1000);
        View quiz = record.findViewById(R.id.vod_stk_rl);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.r_stk_judge_one).getVisibility());

        // Option A, the right answer.
        quiz.findViewById(R.id.r_stk_judge_one).performClick();
        TextView chosen = quiz.findViewById(R.id.tv_skt_judgetj_one);
        // Waits until the statistics text appears. One answer out of one then gives 100%.
        await(() -> chosen.getText().toString().endsWith("选择"));
        assertEquals("100%选择", chosen.getText().toString());
        assertTrue(((TextView) quiz.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
        // The server writes count into the quiz map this test holds, so 1 shows the answer was
        // sent once.
        assertEquals(1, practice.get("count"));
    }

    @Test
    public void aCCReplaysSingleChoiceQuizCountsTheOptionTapped() throws Exception {
        // A single-choice quiz of four options (A is right).
        quizOfACCReplay("quiz-2", List.of(option(0, 1), option(1, 0), option(2, 0), option(3, 0)));
        RecordActivity record = openTheQuizOfACCReplay();

        // The student picks C.
        RecyclerView options = record.findViewById(R.id.rv_stk_selector);
        layOut(options);
        // Rows follow option index, so row 2 is C.
        options.getChildAt(2).performClick();
        IntFunction<String> chosen = row -> ((TextView) options.getChildAt(row).findViewById(R.id.tv_skt_tj_one)).getText().toString();
        // Each poll lays the list out again, so the rows reflect the adapter's latest data before
        // they are read.
        await(() -> { layOut(options); return chosen.apply(2).endsWith("选择"); });
        assertEquals("100%选择", chosen.apply(2));
        // A, though correct, shows 0% because the only answer went to C.
        assertEquals("0%选择", chosen.apply(0));
    }
}
