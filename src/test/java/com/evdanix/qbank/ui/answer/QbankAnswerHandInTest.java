package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.view.QbankSelectLayout;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankAnswerHandInTest extends QbankTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aChaptersPaperHandedInWithTwoOfThreeRightReportsItAmongOthersAndTheChapterListAndWrongSetShowIt() throws Exception {
        // Two other users handed the paper in, with all three right and none.
        handedIn(server, "other1", 1L, 101L, true, 102L, true, 103L, true).put("userId", 9001L);
        handedIn(server, "other2", 1L, 101L, false, 102L, false, 103L, false).put("userId", 9002L);
        // The paper's second question is a multiple-choice one, its third a true-or-false one.
        List<Map<String, Object>> titles = (List<Map<String, Object>>) server.state.table("qbank.papers").get(0).get("titles");
        titles.get(1).put("typeName", "多选题");
        titles.get(1).put("typeModel", 2);
        titles.get(2).put("typeName", "判断题");
        titles.get(2).put("typeModel", 3);
        QbankAnswerActivity activity = answering();
        // The seeded paper's right answers are A, B, C: the first two are answered right, the third wrong. The answer card
        // turns to the next question.
        String[] chosen = {"A", "B", "A"};
        for (int i = 0; i < chosen.length; i++) {
            if (i > 0) {
                OnScreen.tap(answerCard(activity), String.valueOf(i + 1));
                frames(activity, 600);
            }
            OnScreen.tap(activity.getWindow().getDecorView(), chosen[i]);
        }
        OnScreen.tap(answerCard(activity), "交卷");
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnScreen.tap(confirm.getWindow().getDecorView(), "交卷");

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        QbankPractiseReportActivity reportActivity = Robolectric.buildActivity(QbankPractiseReportActivity.class, report).setup().get();
        View reportScreen = reportActivity.getWindow().getDecorView();
        TextView rate = reportActivity.findViewById(R.id.qbank_tv_r_rate_rightrate);
        waitFor(() -> rate.getText().length() > 0);
        // The guide shown over a first report goes at a tap.
        if (reportActivity.findViewById(R.id.qbank_ptr_gui).isShown()) OnScreen.tap(reportActivity.findViewById(R.id.qbank_ptr_gui));
        String handedInAt = ((TextView) reportActivity.findViewById(R.id.qbank_tv_ptr_time)).getText().toString();
        assertEquals(handedInAt, false, handedInAt.contains("1970-01-01"));
        // The rate of right answers (2 of 3); the highest rate of the three hand-ins, their average ((100 + 0 + 66.67) / 3),
        // and the share of the others beaten, as seen.
        assertSeenTexts(reportScreen, "67", "100%", "56%", "50%");
        // A finger drags the report up, to the last section of its answer card.
        OnScreen.drag(reportScreen, reportScreen.getWidth() / 2f, reportScreen.getHeight() / 2f, 0, -400);
        waitSeen(reportScreen, "判断题");

        // The chapter's list shows the paper handed in, at its rate; the back end keeps one record of it beside the others'.
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        QbankLv2ChapterActivity chapter = open(QbankLv2ChapterActivity.class);
        waitFor(() -> shown(chapter, "查看报告"));
        assertEquals(true, shown(chapter, "66.67"));
        assertEquals(3, server.state.table("qbank.records").size());

        // The wrong set, as the app opens it, shows its title and the one answered wrong.
        QbankTransferHelper.toWrongSet(subject());
        QbankWrongTopicSetActivity wrongSet = open(QbankWrongTopicSetActivity.class);
        waitFor(() -> shown(wrongSet, "10 ÷ 2 = ?"));
        assertEquals(true, shown(wrongSet, "错题本"));
    }

    @Test
    public void aChaptersPaperLeftByTheBackArrowIsGoneOnWithItsAnswerChosenAndHandedInWhole() throws Exception {
        QbankAnswerActivity activity = answering();
        // The first question answered right, then the screen left by its back arrow: the paper is saved, no report opens.
        OnScreen.tap(activity.getWindow().getDecorView(), "A");
        OnScreen.tap(activity.findViewById(R.id.qbank_title_iv_finish));
        waitFor(activity::isFinishing);
        assertEquals(null, nextStarted());

        // 做题记录 lists it to go on with; its row reopens the paper with A chosen, and the back arrow saves it again.
        QbankTransferHelper.toRecord();
        View records = open(QbankQuestionRecordActivity.class).getWindow().getDecorView();
        waitSeen(records, "继续做题");
        OnScreen.tap(records, "继续做题");
        QbankAnswerActivity reopened = goneOnWithAChosen();
        OnScreen.tap(reopened.findViewById(R.id.qbank_title_iv_finish));
        waitFor(reopened::isFinishing);

        // The chapter practice list goes on with it too.
        View list = chapterList();
        OnScreen.tap(list, "第10章");
        waitSeen(list, "继续练习");
        OnScreen.tap(list, "继续练习");
        QbankAnswerActivity goneOn = goneOnWithAChosen();
        View screen = goneOn.getWindow().getDecorView();

        // The other two answered (B right, A wrong) and handed in: one record, its report over all three questions.
        String[] chosen = {"B", "A"};
        for (int i = 0; i < chosen.length; i++) {
            OnScreen.tap(answerCard(goneOn), String.valueOf(i + 2));
            frames(goneOn, 600);
            OnScreen.tap(screen, chosen[i]);
        }
        // Every question answered, the one gone on with too: 交卷 asks only whether to go on handing in.
        OnScreen.tap(answerCard(goneOn), "交卷");
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(OnScreen.texts(asked).toString(), true, OnScreen.texts(asked).contains("是否继续交卷？"));
        OnScreen.tap(asked, "交卷");
        waitFor(goneOn::isFinishing);
        QbankPractiseReportActivity report = open(QbankPractiseReportActivity.class);
        TextView right = report.findViewById(R.id.qbank_tv_r_topic_rightnum);
        waitFor(() -> right.getText().length() > 0);
        assertEquals("2/3", right.getText() + ((TextView) report.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());
        assertEquals(1, server.state.table("qbank.records").size());

        // The chapter's row counts the one user who handed its paper in.
        View counted = chapterList();
        assertEquals("1", ((TextView) counted.findViewById(R.id.qbank_item_chapter_one_number)).getText().toString());
    }

    /** The paper gone on with, opened on the answer screen, its first question's saved A in the chosen colour and B not. */
    private QbankAnswerActivity goneOnWithAChosen() throws Exception {
        QbankAnswerActivity goneOn = open(QbankAnswerActivity.class);
        waitFor(() -> goneOn.mViewModel.getPaperLoaded());
        View guide = goneOn.findViewById(R.id.qbank_answer_agv_guide);
        if (guide.isShown()) OnScreen.tap(guide);
        View screen = goneOn.getWindow().getDecorView();
        assertEquals(app.getColor(R.color.nqbank_daynight_group10), OnScreen.find(screen, "A").getCurrentTextColor());
        assertEquals(false, OnScreen.find(screen, "B").getCurrentTextColor() == app.getColor(R.color.nqbank_daynight_group10));
        return goneOn;
    }

    @Test
    public void aQuestionCollectedOnTheAnswerScreenIsInTheCollectedSet() throws Exception {
        QbankAnswerActivity activity = answering();
        OnScreen.tap(activity.findViewById(R.id.qbank_title_iv_collect));
        waitFor(() -> server.state.table("qbank.collects").size() == 1);

        QbankTransferHelper.toCollectSet(subject());
        QbankCollectSetActivity collected = open(QbankCollectSetActivity.class);
        // The question on its newest page, and its paper with one question on the page by points.
        waitFor(() -> shown(collected, "1 + 1 = ?") && shown(collected, "第一章 章节练习"));
        assertEquals(true, shown(collected, "1道"));
    }

    @Test
    public void anEmptyHandInAsksFirstAndContinuesAnswering() throws Exception {
        QbankAnswerActivity activity = answering();
        OnScreen.tap(answerCard(activity), "交卷");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(true, OnScreen.find(ask.getWindow().getDecorView(), "您尚未作答，是否交卷？") != null);
        OnScreen.tap(ask.getWindow().getDecorView(), "继续做题");

        assertEquals(false, ask.isShowing());
        assertEquals(false, activity.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Answering goes on: the first question's options still take a tap.
        OnScreen.tap(activity.getWindow().getDecorView(), "B");
    }

    @Test
    public void theMoreMenuOpensTheCalculatorTheSubjectsToolsUnlock() throws Exception {
        QbankAnswerActivity activity = answering();
        // The back end's tools of the question's subject unlock the calculator.
        waitFor(() -> activity.mViewModel.getToolUnlocked());
        OnScreen.tap(activity.findViewById(R.id.qbank_title_iv_more));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        OnScreen.tap(menu, "计算器");

        assertEquals(true, activity.getSupportFragmentManager().findFragmentByTag("calc_dialog") != null);
    }

    @Test
    public void theCalculatorGoesOnFromANegativeResult() throws Exception {
        QbankAnswerActivity activity = answering();
        waitFor(() -> activity.mViewModel.getToolUnlocked());
        OnScreen.tap(activity.findViewById(R.id.qbank_title_iv_more));
        OnScreen.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "计算器");
        View calculator = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("calc_dialog")).getDialog().getWindow().getDecorView();
        // 3 − 5 is −2, and −2 × 3 is −6.
        for (String key : new String[] {"3", "−", "5", "=", "×", "3", "="}) OnScreen.tap(calculator, key);
        assertEquals(OnScreen.texts(calculator).toString(), true, OnScreen.find(calculator, "-6") != null);
    }

    @Test
    public void aQuestionWhoseStemIsOneBoldParagraphIsShown() throws Exception {
        List<Map<String, Object>> titles = (List<Map<String, Object>>) server.state.table("qbank.papers").get(0).get("titles");
        titles.get(0).put("des", "<b><p>1 + 1 = ?</p></b>");
        QbankAnswerActivity activity = answering();
        waitSeen(activity.getWindow().getDecorView(), "1 + 1 = ?");
    }

    @Test
    public void anOptionMarkedOnAnEarlierHandedInQuestionShowsNoMarkOnTheNextWhereItIsNeitherRightNorChosen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QbankSelectLayout options = new QbankSelectLayout(host);
        host.setContentView(options);
        // Handed in with B chosen where A is right: A is marked right, B wrong.
        options.bindTitle(singleChoice("A", "B"), -1, true, true);
        layout(options);
        // The same options then show a question handed in with C chosen and right.
        options.bindTitle(singleChoice("C", "C"), -1, true, true);
        layout(options);

        RecyclerView rows = options.findViewById(R.id.rcl_selects);
        for (int row : new int[] {0, 1}) {
            View option = rows.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(null, option.findViewById(R.id.rl_select_bg).getBackground());
            assertEquals(app.getColor(R.color.qbank_c_687078), ((TextView) option.findViewById(R.id.tv_select_option_content)).getCurrentTextColor());
        }
    }

    /** A single-choice question of four options, A to D, whose right answer and chosen one are given. */
    private static TitleEntity singleChoice(String right, String chosen) {
        TitleEntity title = new TitleEntity();
        title.setTypeModel(1);
        List<TitleEntity.OptionEntity> all = new ArrayList<>();
        for (String sort : new String[] {"A", "B", "C", "D"}) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setSortStr(sort);
            option.setOptionContent("选项" + sort);
            all.add(option);
        }
        title.setOptions(all);
        title.setAnswers(new ArrayList<>(List.of(right)));
        title.setUserAnswers(new ArrayList<>(List.of(chosen)));
        return title;
    }

    /** The first chapter's paper of subject 11, opened for answering from its chapter's list, its first guide tapped away. */
    private QbankAnswerActivity answering() throws Exception {
        chooseSubject(11);
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        QbankLv2ChapterActivity chapter = open(QbankLv2ChapterActivity.class);
        waitSeen(chapter.getWindow().getDecorView(), "开始考试");
        OnScreen.tap(chapter.getWindow().getDecorView(), "开始考试");
        QbankAnswerActivity activity = open(QbankAnswerActivity.class);
        waitFor(() -> activity.mViewModel.getPaperLoaded());
        View guide = activity.findViewById(R.id.qbank_answer_agv_guide);
        if (guide.isShown()) OnScreen.tap(guide);
        return activity;
    }

    private static void assertSeenTexts(View root, String... texts) {
        for (String text : texts) assertEquals(text + " among " + OnScreen.texts(root), true, OnScreen.find(root, text) != null);
    }

    /** The extras the app opens the wrong and collected sets of subject 11 with. */
    private static HashMap<String, Object> subject() {
        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        return open;
    }
}
