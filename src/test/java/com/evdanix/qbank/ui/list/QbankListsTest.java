/*
 * Robolectric tests that open the chapter list, a chapter's paper list and the past-exam list
 * through QbankTransferHelper for subject 11. Each test taps through to a started activity and
 * checks the paper id or user paper number passed to it. The past-exam test goes on through
 * answering and handing in, then checks the record the back end keeps.
 */
package com.evdanix.qbank.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankExamReportActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The practice lists the app opens through QbankTransferHelper: chapters, a chapter's papers, past exam papers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankListsTest extends QbankTestSupport {
    /**
     * Subject 11 is chosen before each test; the chapters and papers below belong to it.
     */
    @Before
    public void setUp() {
        chooseSubject(11);
    }

    @Test
    public void chapterPracticeListsTheSubjectsChaptersAndOpensAPaperForAnswering() throws Exception {
        View screen = chapterList();
        OnScreen.tap(screen, "第10章");
        waitSeen(screen, "第一章 章节练习");
        OnScreen.tap(screen, "开始练习");

        // 开始练习 starts answering on paper 1, passed as a string.
        assertEquals("1", started(QbankAnswerActivity.class).getStringExtra("QBANK_ID"));
    }

    @Test
    public void aChaptersPaperHandedInShowsItsRateAndOpensItsReport() throws Exception {
        // Seeds hand-in up7 with three results, two of them true, so the rate reads 66.67: 2 / 3 ×
        // 100, shown with two decimals.
        handedIn(server, "up7", 1L, 101L, true, 102L, true, 103L, false);
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        View screen = open(QbankLv2ChapterActivity.class).getWindow().getDecorView();
        waitSeen(screen, "查看报告");
        assertEquals(true, OnScreen.find(screen, "66.67") != null);
        OnScreen.tap(screen, "查看报告");

        // The report is opened by the hand-in's user paper number, not by the paper id.
        assertEquals("up7", started(QbankPractiseReportActivity.class).getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void aPastExamPaperStartedFromItsListIsAnsweredAndHandedIn() throws Exception {
        QbankTransferHelper.goHistory(host());
        idle();
        QbankHistoryActivity history = open(QbankHistoryActivity.class);
        View screen = history.getWindow().getDecorView();
        waitSeen(screen, "2023年真题");
        // The history list holds past papers only, so the forecast paper 押题卷一 is absent.
        assertEquals(null, OnScreen.find(screen, "押题卷一"));
        OnScreen.tap(screen, history.getString(R.string.qbank_list_startnew));

        // Its type introduction lists its one section, with the section's score, and starts it.
        View introduction = open(QbankTypeIntroductionActivity.class).getWindow().getDecorView();
        waitSeen(introduction, "共分为1个部分：");
        waitSeen(introduction, "2分");
        OnScreen.tap(introduction, "开始做题");
        QbankAnswerActivity answer = open(QbankAnswerActivity.class);
        assertEquals("2", answer.getIntent().getStringExtra("QBANK_ID"));
        View answering = answer.getWindow().getDecorView();
        // The section's header page comes first, with its rule; the guide shown over a first question goes at a tap.
        waitSeen(answering, "本部分共2题，共2分");
        OnScreen.tap(answerCard(answer), "1");
        frames(answer, 600);
        // The guide may or may not be shown, so it is tapped away only when it is.
        if (answer.findViewById(R.id.qbank_answer_agv_guide).isShown()) OnScreen.tap(answer.findViewById(R.id.qbank_answer_agv_guide));
        OnScreen.tap(answering, "B");
        // 交卷 on the answer card asks for confirmation, and the dialog's own 交卷 confirms.
        OnScreen.tap(answerCard(answer), "交卷");
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");

        // The back end keeps the hand-in, its one answer right, and the app opens its report.
        waitFor(() -> server.state.table("qbank.records").stream().anyMatch(record -> Map.of(201L, true, 202L, false).equals(record.get("results"))));
        // The report starts only after the hand-in reply, so the test waits for a started activity
        // before reading it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(QbankExamReportActivity.class);
    }
}
