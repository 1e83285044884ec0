/*
 * Robolectric tests that drive the question bank's home screen, and the mode screens reached from
 * its tiles, against the test back end held in server.state. Each test seeds or edits that state's
 * subjects, tables or routes, then opens the home through QbankTransferHelper.toHomePage and open,
 * taps views, and waits for texts. setUp adds subjects 11 and 12 before each test, and tearDown
 * signs out after it. The helpers home and signedInHome set subject 11 in QbankSettings.INSTANCE
 * and wait for the grid pager's adapter. tapTile depends on that adapter, because it turns through
 * its pages to find a tile.
 */
package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.list.QbankBetActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew;
import com.evdanix.qbank.ui.special.viewmodel.QbankSpecialViewModel;
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.Router;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankHomeTest extends QbankTestSupport {
    /**
     * Runs before each test, so subjects 11 and 12 with these names are in the back end for every
     * test; the tests below refer to them by these ids and names.
     */
    @Before
    public void setUp() {
        server.state.addSubject(11, "会计基础");
        server.state.addSubject(12, "经济法基础");
    }

    /**
     * Signing in with null after each test keeps a user signed in by one test, for example through
     * signedInHome, from being signed in for the next.
     */
    @After
    public void tearDown() {
        signIn(null);
    }

    @Test
    public void withNoSubjectChosenTheHomeAsksForOneAndOpensUnderIt() throws Exception {
        // With the subject id set to 0, toHomePage starts the subject chooser rather than the
        // home, and the next lines open that chooser.
        QbankSettings.INSTANCE.setSubjectId(0);
        QbankTransferHelper.toHomePage();
        QBankHomeSelectSubjectActivity chooser = open(QBankHomeSelectSubjectActivity.class);
        RecyclerView subjects = chooser.findViewById(R.id.qbank_home_select_subject_rv);
        // The back end's subjects, the two added here among them.
        waitFor(() -> subjects.getAdapter().getItemCount() >= 2);
        // Walks the adapter's rows until it finds subject 12, because its position among the back
        // end's subjects is not fixed.
        int row = 0;
        while (((QBankHomeSelectSubjectActivity.HomeSelectSubjectAdapter) subjects.getAdapter()).getData().get(row).getId() != 12L) row++;
        // Scrolls the row into view first, so it is laid out on screen before it is tapped by its
        // text.
        subjects.scrollToPosition(row);
        OnScreen.tap(chooser.getWindow().getDecorView(), "经济法基础");

        // Picking a subject does not open the home here: the chooser's started intent is read from
        // its shadow and checked, then used below to build the home.
        Intent home = shadowOf(chooser).getNextStartedActivity();
        assertEquals(QbankHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(12L, QbankSettings.INSTANCE.getSubjectId());
        // buildActivity with that intent, then setup, takes the home through create, start and
        // resume, the way the real start would.
        QbankHomeActivity homeScreen = Robolectric.buildActivity(QbankHomeActivity.class, home).setup().get();
        assertEquals("经济法基础", ((TextView) homeScreen.findViewById(R.id.qbank_home_title_tv)).getText().toString());
        // Its default module, the testing points, lists the subject's points.
        waitSeen(homeScreen.getWindow().getDecorView(), "会计法律制度");
        waitSeen(homeScreen.getWindow().getDecorView(), "支付结算法律制度");
    }

    @Test
    public void theHomeListsTheSubjectsChaptersAndAUserWhoIsNotVipClosesTheVipDialogOnAPaperOfAVipChapter() throws Exception {
        signIn(server.state.addUser("13800000011", "qbank user", "secret"));
        // Seeds one handed-in paper with two question results; the done count is expected to read
        // 2 below.
        handedIn(server, "up1", 1L, 101L, true, 102L, false);
        QbankHomeActivity home = home();
        View screen = home.getWindow().getDecorView();
        // The user's name and done count beside the subject's default module, the chapter list, which the back end marks VIP-only.
        waitSeen(screen, "第10章");
        assertEquals(true, OnScreen.find(screen, "qbank user") != null);
        TextView done = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        // The count arrives after the screen shows, so it is polled rather than read once;
        // contentEquals compares the CharSequence directly.
        waitFor(() -> "2".contentEquals(done.getText()));
        OnScreen.assertSeen(done);
        OnScreen.tap(screen, "第10章");
        waitSeen(screen, "第一章 章节练习");
        OnScreen.tap(screen, "第一章 章节练习");

        // The VIP dialog must be the latest dialog shown, and no activity may have started, so the
        // paper stays closed to a user who is not VIP.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals(true, OnScreen.find(dialog.getWindow().getDecorView(), "本项目只有VIP成员可以学习哈!") != null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        OnScreen.tap(dialog.findViewById(R.id.qbank_dialog_common_close));
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void theHomeCountsDownTheDaysToTheSubjectsExam() throws Exception {
        // A 45-day wait shows as three zero-padded digits between the label texts, so the text
        // read back is 考试倒计时, then 045, then 天.
        assertEquals("考试倒计时045天", countdown(45, false));
    }

    @Test
    public void anExamTodayIsWishedWellAPassedOneShowsDashesAndAnExpectedOneItsMonth() throws Exception {
        // An exam today reads back as the greeting alone. An exam one day past fills the three
        // digit slots with dashes.
        assertEquals("今日考试，祝晨星学员旗开得胜！", countdown(0, false));
        assertEquals("考试倒计时---天", countdown(-1, false));
        // 1 March of next year is turned into a day count from today so countdown can set
        // examTime. Because the exam is marked expected, the label shows its month, 03, with next
        // year noted, instead of days.
        LocalDate nextYear = LocalDate.of(LocalDate.now().getYear() + 1, 3, 1);
        assertEquals("预计开考03月 (次年)", countdown(LocalDate.now().until(nextYear, ChronoUnit.DAYS), true));
    }

    @Test
    public void withExamsInTwoCitiesATapOnTheCountdownPicksTheCityWhoseDaysItShows() throws Exception {
        // Copies the first exam row into a new map as a template, so the original row is
        // untouched. The copy gets the city 上海 and an exam ten days away.
        Map<String, Object> shanghai = new java.util.LinkedHashMap<>(server.state.table("qbank.exams").get(0));
        shanghai.put("cityName", "上海");
        // examTime is stored as epoch milliseconds for 09:00 local time on the target day, the
        // same form countdown writes.
        shanghai.put("examTime", LocalDate.now().plusDays(10).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        server.state.table("qbank.exams").add(shanghai);
        QbankSettings.INSTANCE.setSubjectId(11);
        QbankTransferHelper.toHomePage();
        QbankHomeActivity home = open(QbankHomeActivity.class);
        TextView label = home.findViewById(R.id.qbank_home_exam_tv1);
        waitFor(() -> label.getText().length() > 0);
        // The home as a user taps it, loaded: its default module (the chapters) may come in after the countdown, its loading dialog then after the picker.
        waitSeen(home.getWindow().getDecorView(), "第10章");

        // Tapping the countdown opens the city picker as the latest dialog; choosing 上海 and
        // confirming must close it.
        OnScreen.tap(home.findViewById(R.id.qbank_home_exam_count_down_ll));
        Dialog cities = ShadowDialog.getLatestDialog();
        OnScreen.tap(cities.getWindow().getDecorView(), "上海");
        OnScreen.tap(cities.getWindow().getDecorView(), "确定");
        assertEquals(false, cities.isShowing());
        // Joins the three digit views, so the ten days to the 上海 exam read as 010.
        StringBuilder days = new StringBuilder();
        for (int id : new int[] {R.id.qbank_home_exam_day1, R.id.qbank_home_exam_day2, R.id.qbank_home_exam_day3}) {
            OnScreen.assertSeen(home.findViewById(id));
            days.append(((TextView) home.findViewById(id)).getText());
        }
        assertEquals("010", days.toString());
    }

    @Test
    public void aNoticeOfUpdatedTestingPointsForTheSubjectIsShownOnItsHome() throws Exception {
        // The notice row is keyed to subject 11 and added before the home opens, so the home of
        // subject 11 is expected to show its text.
        Map<String, Object> notice = new java.util.LinkedHashMap<>();
        notice.put("subId", 11L);
        notice.put("details", "会计基础的考点已按新大纲更新");
        server.state.table("qbank.pointNotices").add(notice);
        signedInHome();

        // The notice need not be the latest dialog, so every shown dialog is searched for one that
        // is still showing and holds the notice text.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && findText(dialog.getWindow().getDecorView(), "会计基础的考点已按新大纲更新") != null));
    }

    @Test
    public void aTileOfAVipOnlyModeShowsASignedInUserWhoIsNotVipTheVipDialog() throws Exception {
        QbankHomeActivity home = signedInHome();
        // This mode's tile is expected to be VIP-only for subject 11. The dialog must come up and
        // nothing may start.
        tapTile(home, "考点练习");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals(true, OnScreen.find(dialog.getWindow().getDecorView(), "本项目只有VIP成员可以学习哈!") != null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSubjectPickedFromTheTitleWithOnlyItsDefaultModeLeavesNoTilesOfTheSubjectBefore() throws Exception {
        QbankHomeActivity home = signedInHome();
        View screen = home.getWindow().getDecorView();
        ViewPager pager = home.findViewById(R.id.ntk_home_viewpager);
        // Waits for the title's pull arrow to be seen, then taps its container. That opens a popup
        // window, and 経済法基础 is tapped in the latest popup's content.
        waitFor(() -> OnScreen.seen(home.findViewById(R.id.qbank_home_title_pull_iv)));
        OnScreen.tap(home.findViewById(R.id.qbank_home_title_pull_cl));
        OnScreen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "经济法基础");

        // Subject 12 has only its default mode, the testing points, which the frame shows.
        waitSeen(screen, "会计法律制度");
        // After the switch the grid pager holds no texts at all, so no tile of subject 11 is left
        // behind.
        assertEquals(List.of(), OnScreen.texts(pager));
    }

    @Test
    public void testingPointsGivenAsVipOnlyWithNoNoDataListenerShowASignedInUserWhoIsNotVipTheVipDialog() throws Exception {
        signIn(server.state.addUser("13800000011", "qbank user", "secret"));
        QbankSettings.INSTANCE.setSubjectId(12);
        // No title, and the model marked VIP-only; the tap on a point below is expected to bring
        // up the VIP dialog because of that flag.
        Bundle arguments = new Bundle();
        arguments.putBoolean("showTitle", false);
        arguments.putBoolean("model_vip_state", true);
        // A QbankPSCListActivity hosts the fragment in its list frame. commitNow attaches it at
        // once, so its views exist before the waits below.
        QbankPSCListActivity list = Robolectric.buildActivity(QbankPSCListActivity.class).setup().get();
        list.getSupportFragmentManager().beginTransaction().replace(R.id.qbank_list_frame, new QbankTestingPointsFragmentNew().newInstance(arguments)).commitNow();
        View screen = list.getWindow().getDecorView();
        waitSeen(screen, "会计法律制度");
        OnScreen.tap(screen, "会计法律制度");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog != null && dialog.isShowing());
        assertEquals(true, OnScreen.find(dialog.getWindow().getDecorView(), "本项目只有VIP成员可以学习哈!") != null);
    }

    @Test
    public void theBetModeListsTheSubjectsForecastPapersAndOpensOneAtItsTypeIntroduction() throws Exception {
        tapTile(signedInHome(), "押题密卷");
        QbankBetActivity bet = open(QbankBetActivity.class);
        View screen = bet.getWindow().getDecorView();
        // The bet list holds forecast papers only: 押题卷一 shows and the past paper 2023年真题 does not.
        waitSeen(screen, "押题卷一");
        assertEquals(null, OnScreen.find(screen, "2023年真题"));
        OnScreen.tap(screen, bet.getString(R.string.qbank_list_startnew));

        // Starting the paper opens its type introduction with the paper id as a string extra, here
        // 3.
        assertEquals("3", started(QbankTypeIntroductionActivity.class).getStringExtra("QBANK_ID"));
    }

    @Test
    public void fastTrainingStartsTheSubjectsPaperAndIsSkippedOnTheNextVisit() throws Exception {
        QbankHomeActivity home = signedInHome();
        tapTile(home, "快速练习");
        QbankFastTrainActivity fast = open(QbankFastTrainActivity.class);
        OnScreen.tap(fast.findViewById(R.id.qbank_tv_fast_start));
        // The fast-train start opens answering on paper 11, passed as a string.
        assertEquals("11", started(QbankAnswerActivity.class).getStringExtra("QBANK_ID"));

        // Once started, the tile goes straight to answering.
        tapTile(home, "快速练习");
        // On the second tap the fast-train screen is opened but is already finishing, and the
        // answering screen is started in its place.
        assertEquals(true, open(QbankFastTrainActivity.class).isFinishing());
        started(QbankAnswerActivity.class);
    }

    @Test
    public void specialPracticeListsTheSubjectsSpecialsAndStartsAPartOfOne() throws Exception {
        tapTile(signedInHome(), "专项练习");
        QbankPSCListActivity specials = open(QbankPSCListActivity.class);
        View screen = specials.getWindow().getDecorView();
        waitSeen(screen, "会计要素专项");
        OnScreen.tap(screen, "会计要素专项");
        waitSeen(screen, "资产的确认");
        waitSeen(screen, "负债的确认");
        // No special is chosen when the list first resumes: no parts are asked for then (they would be the specials again).
        assertEquals(2, server.state.calls.stream().filter(call -> call.endsWith("papers/specials")).count());
        OnScreen.tap(screen, "随机练习");

        // 随机练习 starts answering on paper 41 of that special.
        assertEquals("41", started(QbankAnswerActivity.class).getStringExtra("QBANK_ID"));
    }

    @Test
    public void specialPracticeWhoseListFailsToLoadShowsTheErrorPageWithItsRetry() throws Exception {
        QbankHomeActivity home = signedInHome();
        // The route is replaced with a 500 only after the home has loaded, so only the specials
        // screen meets the failure.
        server.router.post("papers/specials", request -> Router.reply(500, "down"));
        tapTile(home, "专项练习");
        QbankPSCListActivity specials = open(QbankPSCListActivity.class);
        waitFor(() -> {
            View retry = specials.findViewById(R.id.qbank_status_retry);
            return retry != null && retry.isShown();
        });
    }

    @Test
    public void specialPracticeOfASubjectWithNoSpecialsShowsNoNetworkError() throws Exception {
        QbankHomeActivity home = signedInHome();
        // Emptying the specials table after the home loads gives the specials screen a successful
        // but empty reply.
        server.state.table("qbank.specials").clear();
        tapTile(home, "专项练习");
        QbankPSCListActivity specials = open(QbankPSCListActivity.class);
        // The view model is fetched with the fragment in the list frame as its owner. A non-null
        // list value shows the reply has arrived before the error text is checked.
        QbankSpecialViewModel model = new ViewModelProvider(specials.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame)).get(QbankSpecialViewModel.class);
        waitFor(() -> model.getSpecialList().getValue() != null);
        assertFalse(shown(specials, specials.getString(R.string.qbank_wrong_footer_error)));
    }

    @Test
    public void topicTrainingDrawsAPaperOfTheChosenQuestionTypeAndOpensItForAnswering() throws Exception {
        tapTile(signedInHome(), "主题训练");
        QbankTopicTrainingActivity training = open(QbankTopicTrainingActivity.class);
        View screen = training.getWindow().getDecorView();
        RecyclerView types = training.findViewById(R.id.qbank_training_drawer_rv);
        waitFor(() -> types.getAdapter() != null);
        // A tap on the question-type field slides the drawer of question types in.
        OnScreen.tap(training.findViewById(R.id.qbank_training_topic_edit2));
        // The drawer slides in by animation, so frames are advanced between checks until 单选题 is
        // found.
        waitFor(() -> {
            frames(training, 100);
            return OnScreen.find(screen, "单选题") != null;
        });
        OnScreen.tap(screen, "单选题");
        OnScreen.tap(screen, "确定");
        frames(training, 500);
        // After confirming, the field shows the chosen type followed by two spaces.
        assertEquals("单选题  ", ((TextView) training.findViewById(R.id.qbank_training_topic_edit2)).getText().toString());
        ((SeekBar) training.findViewById(R.id.qbank_training_seekBar)).setProgress(4);
        OnScreen.tap(screen, "练习模式");

        // Choosing practice mode starts answering and finishes the training screen, so the test
        // waits for finishing before reading the start.
        waitFor(training::isFinishing);
        started(QbankAnswerActivity.class);
        // The back end drew the four single-choice questions the subject's papers hold into a paper of its own.
        List<Map<String, Object>> papers = new ArrayList<>(server.state.table("qbank.papers"));
        // The drawn paper is the last row of qbank.papers. It must have type 20 and list four
        // titles.
        Map<String, Object> drawn = papers.get(papers.size() - 1);
        assertEquals(20, drawn.get("type"));
        assertEquals(4, ((List<?>) drawn.get("titles")).size());
    }

    @Test
    public void topicTrainingWhoseQuestionTypesFailToLoadStillShowsItsBackButton() throws Exception {
        QbankHomeActivity home = signedInHome();
        // Only the question-type route fails, and it is replaced after the home has loaded.
        server.router.post("subject/titleTypes", request -> Router.reply(500, "down"));
        tapTile(home, "主题训练");
        QbankTopicTrainingActivity training = open(QbankTopicTrainingActivity.class);
        // The failure hides the loading dialog and shows the screen again, not its empty layout.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The back button must still respond after the failure, finishing the screen.
        OnScreen.tap(training.findViewById(R.id.qbank_training_back_iv));
        assertEquals(true, training.isFinishing());
    }

    @Test
    public void theHomeShowsItsContentNotTheRefreshLayoutsMessageAndItsMoreMenuReadsItsEntries() throws Exception {
        QbankHomeActivity home = signedInHome();
        View screen = home.getWindow().getDecorView();
        // No text on the home may contain SmartRefreshLayout, so none of the refresh layout's own
        // message is visible over the content.
        assertEquals(false, OnScreen.texts(screen).stream().anyMatch(text -> text.contains("SmartRefreshLayout")));

        OnScreen.tap(home.findViewById(R.id.qbank_home_more_iv));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The more menu is the latest popup window; its texts must be exactly these three entries
        // in this order, and 错题本 opens the wrong-question set.
        assertEquals(List.of("错题本", "收藏的题", "做题记录"), OnScreen.texts(menu));
        OnScreen.tap(menu, "错题本");
        started(QbankWrongTopicSetActivity.class);
    }

    /** The countdown that subject 11's home shows (its texts seen, as read) once the subject's exam (expected or not) is the given days away. */
    private String countdown(long days, boolean expected) throws Exception {
        // Edits the first exam row in place. Repeated calls in one test overwrite it, and each
        // opens a new home that reads the latest values.
        Map<String, Object> exam = server.state.table("qbank.exams").get(0);
        exam.put("examTime", LocalDate.now().plusDays(days).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        exam.put("expected", expected);
        QbankSettings.INSTANCE.setSubjectId(11);
        QbankTransferHelper.toHomePage();
        QbankHomeActivity home = open(QbankHomeActivity.class);
        TextView label = home.findViewById(R.id.qbank_home_exam_tv1);
        // The label fills once the exam reply arrives; reading before that would return empty
        // text.
        waitFor(() -> label.getText().length() > 0);
        StringBuilder shown = new StringBuilder();
        // Reads the label, the three digits and the trailing text in screen order, skipping any
        // view not seen. Hidden views add nothing, which is how an exam today reads back as the
        // greeting alone.
        for (int id : new int[] {R.id.qbank_home_exam_tv1, R.id.qbank_home_exam_day1, R.id.qbank_home_exam_day2, R.id.qbank_home_exam_day3, R.id.qbank_home_exam_tv2}) {
            TextView text = home.findViewById(id);
            if (OnScreen.seen(text)) shown.append(text.getText());
        }
        return shown.toString();
    }

    /** The home of subject 11 for a signed-in user who is not VIP, with its grid of modes shown. */
    private QbankHomeActivity signedInHome() throws Exception {
        signIn(server.state.addUser("13800000011", "qbank user", "secret"));
        return home();
    }

    /** The home of subject 11, with its grid of modes shown. */
    private QbankHomeActivity home() throws Exception {
        QbankSettings.INSTANCE.setSubjectId(11);
        QbankSettings.INSTANCE.setSubjectName("会计基础");
        QbankTransferHelper.toHomePage();
        QbankHomeActivity home = open(QbankHomeActivity.class);
        // The grid pager gets its adapter once the modes load; tapTile reads its page count, so it
        // must be set first.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.ntk_home_viewpager)).getAdapter() != null);
        return home;
    }

    /** Taps the grid's tile of a mode, turning to the grid's page that holds it. */
    private static void tapTile(QbankHomeActivity home, String name) {
        ViewPager pager = home.findViewById(R.id.ntk_home_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Switching without smooth scrolling changes the page at once, so the tile can be
            // searched right after.
            pager.setCurrentItem(page, false);
            if (OnScreen.find(pager, name) != null) {
                OnScreen.tap(pager, name);
                return;
            }
        }
        // Reached only when no page of the grid holds a tile with that name.
        throw new AssertionError("no tile " + name);
    }
}
