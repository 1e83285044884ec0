/*
 * Drives the question bank's report screens under Robolectric with native graphics, against the
 * server held by QbankTestSupport. Each exam test first records hand-ins on that server, then
 * opens a list or answer page the way the app does and follows it into the report it leads to. The
 * remaining tests bind a report list adapter in a bare activity, or call the two chart view models
 * directly, so their rules are checked without any screen flow. Subject 11 is chosen before every
 * test, so all hand-ins and lists below belong to it.
 */
package com.evdanix.qbank.ui.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.report.viewmodel.QbankPractiesViewModel;
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The reports of handed-in papers, opened from the lists that show those papers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankReportsTest extends QbankTestSupport {
    @Before
    public void setUp() {
        chooseSubject(11);
    }

    @Test
    public void aPastExamPaperHandedInWithOneOfTwoRightOpensItsExamReportAtFiftyPercentWithASectionForEachType() throws Exception {
        // The past paper's second question is a multiple-choice one.
        Map<String, Object> second = (Map<String, Object>) ((List<?>) server.state.table("qbank.papers").get(1).get("titles")).get(1);
        second.put("typeName", "多选题");
        second.put("typeModel", 2);
        // Paper 2 is handed in as up9 with question 201 right and 202 wrong, so one of two is
        // right and the score works out to 50.0.
        handedIn(server, "up9", 2L, 201L, true, 202L, false);
        // A report opened for the first time shows its guide over the page.
        SPUtils.getInstance("qbank-setting").remove("reportguid");
        // The history list is started through the transfer helper from the host, and idle lets
        // that queued start run before the page is fetched.
        QbankTransferHelper.goHistory(host());
        idle();
        QbankHistoryActivity history = open(QbankHistoryActivity.class);
        waitSeen(history.getWindow().getDecorView(), "2023年真题");
        // Tapping the finished-paper button on the paper's row is what starts the exam report, so
        // the report is never opened directly here.
        OnScreen.tap(history.getWindow().getDecorView(), history.getString(R.string.qbank_list_finish));

        QbankExamReportActivity report = open(QbankExamReportActivity.class);
        TextView score = report.findViewById(R.id.qbank_tv_r_score);
        // The score is filled in only after the report data arrives, so the test waits for text
        // before reading it.
        waitFor(() -> score.getText().length() > 0);
        // The score row reads with its point.
        assertEquals("50.0", String.join("", OnScreen.texts((View) score.getParent())));
        // Its answer card has a section for each question type.
        waitSeen(report.getWindow().getDecorView(), "单选题");
        // The guide shows because its flag was removed above, and it is tapped away before the
        // drag below.
        OnScreen.tap(report.findViewById(R.id.qbank_gui_exam));
        // A finger drags the report up, to the rest of its card.
        Rect page = new Rect();
        // The drag starts at the centre of the scroll view's visible area, so the finger lands on
        // the scrolling content.
        report.findViewById(R.id.qbank_nsv_report_exam).getGlobalVisibleRect(page);
        // An upward move of 200 pixels scrolls the card far enough to bring the second type's
        // section into view.
        OnScreen.drag(report.getWindow().getDecorView(), page.exactCenterX(), page.exactCenterY(), 0, -200);
        waitSeen(report.getWindow().getDecorView(), "多选题");
    }

    @Test
    public void aPastExamPaperHandedInIsInTheRecordsListUnderItsModulesName() throws Exception {
        // This is the same one-right, one-wrong hand-in as the exam report test, but only the
        // record list's rows are read here.
        handedIn(server, "up9", 2L, 201L, true, 202L, false);
        QbankTransferHelper.toRecord();
        QbankQuestionRecordActivity records = open(QbankQuestionRecordActivity.class);
        View screen = records.getWindow().getDecorView();
        waitSeen(screen, "2023年真题");
        // The module name on the row is checked apart from the paper's name.
        assertEquals(true, OnScreen.find(screen, "历年真题") != null);
        // Its hand-in time, as the app shows times.
        assertEquals(true, OnScreen.find(screen, TimeUtils.millis2String((Long) server.state.table("qbank.records").get(0).get("recordTime"))) != null);
    }

    @Test
    public void aMockContestsReportShowsTheRankAmongItsHandInsAndOpensTheRankList() throws Exception {
        // The four hand-ins of paper 1 have 3, 2, 0 and 1 right answers. Ordered by right answers,
        // up5's two put it second of four.
        handedIn(server, "up4", 1L, 101L, true, 102L, true, 103L, true);
        handedIn(server, "up5", 1L, 101L, true, 102L, false, 103L, true);
        handedIn(server, "up6", 1L, 101L, false, 102L, false, 103L, false);
        handedIn(server, "up7", 1L, 101L, true, 102L, false, 103L, false);
        // The mock contest part opens its handed-in paper through the question bank.
        HashMap<String, Object> paper = new HashMap<>();
        paper.put("source", 9);
        paper.put("state", 100);
        paper.put("id", 1);
        // userPaperId picks up5, the hand-in whose rank is read below. The other keys are the
        // values the mock contest part passes.
        paper.put("userPaperId", "up5");
        paper.put("examId", 7);
        paper.put("mockType", 1);
        paper.put("classifyId", "3");
        paper.put("examGameEndTime", System.currentTimeMillis());
        // toAnswerPage chooses the page from this map. With these values it opens
        // QbankModelTestActivity, which the open call below requires.
        QbankTransferHelper.toAnswerPage(paper);
        QbankModelTestActivity report = open(QbankModelTestActivity.class);
        TextView rank = report.findViewById(R.id.qbank_report_exam_game_my_ranking);
        waitFor(() -> rank.getText().length() > 0);
        // Second of the four hand-ins of the three-question paper.
        assertEquals("排名2 共4", rank.getText().toString());

        // The rank list is reached by the button's text, not by an id.
        OnScreen.tap(report.getWindow().getDecorView(), "排行榜");
        QbankMockRankActivity rankList = open(QbankMockRankActivity.class);
        assertEquals("模考排行榜", ((TextView) rankList.findViewById(R.id.bar_title)).getText().toString());
    }

    @Test
    public void aKnowledgePointsRowShownAgainAtALowerRateLightsOnlyItsOwnStars() {
        // A bare activity hosts the adapter, so this test needs no report screen and no server.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        QbankReportPowerAdapter points = new QbankReportPowerAdapter();
        list.setAdapter(points);
        host.setContentView(list);
        // The first bind at 100 leaves the row's stars in their highest-rate look. The second bind
        // at 20 must then reset every star it does not light.
        points.setNewData(new ArrayList<>(List.of(point(100f))));
        layout(list);
        // The practice report's knowledge point list shown again, its point now at 20.
        points.setNewData(new ArrayList<>(List.of(point(20f))));
        layout(list);
        LinearLayout stars = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qbank_ll_r_leftstart);
        List<Integer> shown = new ArrayList<>();
        // This reads the fill colour of each of the five star images, to compare against the
        // colours of the two star drawables.
        for (int i = 0; i < 5; i++) shown.add(((GradientDrawable) ((ImageView) stars.getChildAt(i)).getDrawable()).getColor().getDefaultColor());
        int lit = ((GradientDrawable) host.getDrawable(R.drawable.nqbank_report_star_sel_daynight)).getColor().getDefaultColor();
        int unlit = ((GradientDrawable) host.getDrawable(R.drawable.nqbank_report_star_nor_daynight)).getColor().getDefaultColor();
        // At 20 only the first star is lit. The other four must go back to unlit rather than keep
        // their colour from the bind at 100.
        assertEquals(List.of(lit, unlit, unlit, unlit, unlit), shown);
    }

    /** A knowledge point of a practice report at the given rate before and after. */
    private static ReportEntity.PointInfos point(float rate) {
        // PointInfos is an inner class, so it needs an enclosing ReportEntity.
        ReportEntity.PointInfos point = new ReportEntity().new PointInfos();
        point.setPointName("资产的确认");
        // Both rates are set alike, so the stars' result does not hinge on which of the two the
        // adapter reads.
        point.setBeforeAccuracRate(rate);
        point.setAfterAccuracRate(rate);
        return point;
    }

    @Test
    public void aRateChartWhoseBestRateIs150IsScaledUpToTheNextHundred() {
        ReportEntity report = new ReportEntity();
        // Correc is also an inner class, built on the one report.
        ReportEntity.Correc best = report.new Correc();
        best.setCorrect(150f);
        ReportEntity.Correc other = report.new Correc();
        other.setCorrect(80f);
        // The exam and AI reports' chart, and the practice report's.
        assertEquals(200f, new QbankReportViewModel().getScaleMax(Arrays.asList(other, best)), 0f);
        assertEquals(200f, new QbankPractiesViewModel().getMaxRatePercent(Arrays.asList(other, best)), 0f);
        // The report's rates keep their places, for the chart drawn again from them.
        assertEquals(List.of(80f, 150f), List.of(other.getCorrect(), best.getCorrect()));
    }
}
