/*
 * Tests the user's mock-exam list page (MockExamActivity) on top of MockTestBase's server,
 * signed-in user and page teardown. Each test seeds server tables (open exams, appointments, user
 * records, coursewares). It opens the page through MockManager.startExam from a bare activity and
 * waits for the list to fill. It then taps a row's action and checks the started intent, the
 * toast, or the stored state. Hand-in tests drive the question bank's answer screens and reopen
 * the list to see the changed action. Courseware tests follow a download into the DAO store and
 * check the file the reader opens.
 */
package com.evdanix.mock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.mock.view.OpenTextActivity;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ThrottledTaps;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.mock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The user's mock contests (MockExamActivity), opened through MockManager as the VIP tab opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockExamActivityTest extends MockTestBase {
    /**
     * One hour in milliseconds; exam start, end and report times are placed relative to now in
     * these units.
     */
    private static final long HOUR = 3_600_000L;

    /** An open mock exam of the sku that the user signed up for, with the user's record of it. */
    private Map<String, Object> signedUpExam(int id, String name, long startedAgo, long reportIn, int answerStatus) {
        // now is read once, so start, end and report times share one base; for example, startedAgo
        // 3h and reportIn 1h give a start 3h ago, an end 2h ago and a report an hour ahead.
        long now = System.currentTimeMillis();
        Map<String, Object> exam = openExam(id, name, now - startedAgo);
        exam.put("examEndTime", now - startedAgo + HOUR);
        // A negative reportIn puts the report time in the past, which lets the report open.
        exam.put("reportTime", now + reportIn);
        Map<String, Object> appointment = new LinkedHashMap<>();
        appointment.put("userId", user.id);
        appointment.put("openMockExamId", id);
        // An appointment row links the user to the openMockExamId; this marks the exam as signed
        // up for.
        server.state.table("extras.mockAppointments").add(appointment);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", user.id);
        // id + 100 matches the mockExamId that openExam stores, so exam 51 has record 151.
        record.put("mockExamId", id + 100);
        record.put("paperId", "9");
        record.put("examId", 77);
        // Only a handed-in record (answerStatus 100) gets an examType, "up" plus the id; the
        // others get an empty one.
        record.put("examType", answerStatus == 100 ? "up" + id : "");
        record.put("paperStatus", 3);
        // In these tests, answerStatus 0 makes the row offer 立即考试, 2 makes it offer 继续考试, and 100
        // makes it offer 查看报告.
        record.put("answerStatus", answerStatus);
        record.put("score", 87.5);
        server.state.table("extras.mockRecords").add(record);
        return exam;
    }

    /**
     * A bare activity plays the caller. startExam records its intent on that activity, and open
     * builds the page so that MockTestBase tears it down after the test.
     */
    private MockExamActivity openMyExams() {
        // What the VIP tab (SchVipFragment.openMockExam) does for a signed-in user.
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startExam(vipTab, 0, SKU);
        return open(MockExamActivity.class, shadowOf(vipTab).getNextStartedActivity());
    }

    /** The list's first row, laid out as the screen shows it. */
    private static View firstRow(Activity page) {
        ListView list = page.findViewById(R.id.lv_mock_exam);
        // A ListView creates child rows only after measure and layout, so the list is given an
        // exact 1080 by 1920 size first; without this, getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no toast was shown, the plain text of a text toast, or the tv_toast text
     * of a toast with a custom view.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }

    @Test
    public void takingAnExamUnderWayOpensItsPaperInTheQuestionBank() throws Exception {
        // Exam 51 (answerStatus 0) should offer 立即考试, and exam 57 (100) should offer 查看报告.
        signedUpExam(51, "Summer mock", HOUR, HOUR, 0);
        signedUpExam(57, "Autumn mock", 2 * HOUR, HOUR, 100);
        MockExamActivity page = openMyExams();
        ListView list = page.findViewById(R.id.lv_mock_exam);
        await(() -> list.getAdapter().getCount() == 2);
        // Both rows on the phone's screen, each with its action.
        View screen = page.getWindow().getDecorView();
        // The on-screen texts are the failure message, so a failed check shows what the screen
        // held.
        assertTrue(OnScreen.texts(screen).toString(), OnScreen.texts(screen).containsAll(java.util.Arrays.asList("Summer mock", "立即考试", "Autumn mock", "查看报告")));

        // Screens earlier tests left started through the question bank's held application.
        while (QbankTestSupport.nextStarted() != null) ;
        // Draining nextStarted beforehand makes the next call return the intent started by this
        // tap.
        OnScreen.tap(screen, "立即考试");
        shadowOf(Looper.getMainLooper()).idle();
        Intent paper = QbankTestSupport.nextStarted();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        // QBANK_ID carries the record's paperId "9" to the question bank.
        assertEquals("9", paper.getStringExtra("QBANK_ID"));
    }

    @Test
    public void anExamHandedInFromTheListThenOpensItsReportFromTheList() throws Exception {
        QbankAnswerActivity answer = startedExam(58, "Handed-in mock");
        View answering = answer.getWindow().getDecorView();
        // The answer card opens, and question "1" is picked from it.
        OnScreen.tap(QbankTestSupport.answerCard(answer), "1");
        QbankTestSupport.frames(answer, 600);
        // The guide overlay is tapped away only when it shows, since it does not always appear.
        if (answer.findViewById(com.evdanix.qbank.R.id.qbank_answer_agv_guide).isShown()) OnScreen.tap(answer.findViewById(com.evdanix.qbank.R.id.qbank_answer_agv_guide));
        OnScreen.tap(answering, "A");
        OnScreen.tap(QbankTestSupport.answerCard(answer), "交卷");
        // The first 交卷 opens a confirm dialog; this second 交卷 inside the dialog hands the paper
        // in.
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        // The hand-in counts as done once the server's record reaches answerStatus 100.
        await(() -> server.state.table("extras.mockRecords").get(0).get("answerStatus").equals(100));
        // The ongoing list, as the VIP tab opens it, offers the report too.
        assertTrue(OnScreen.texts(openOnGoingListOfOne().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("查看报告 ")));

        // The list, opened again, offers the hand-in's report, which shows its rank.
        while (QbankTestSupport.nextStarted() != null) ;
        View again = openMyExams().getWindow().getDecorView();
        QbankTestSupport.waitSeen(again, "查看报告");
        OnScreen.tap(again, "查看报告");
        shadowOf(Looper.getMainLooper()).idle();
        QbankModelTestActivity report = QbankTestSupport.open(QbankModelTestActivity.class);
        TextView rank = report.findViewById(com.evdanix.qbank.R.id.qbank_report_exam_game_my_ranking);
        await(() -> rank.getText().length() > 0);
        // This user holds the only record of the exam, so the rank reads first of one.
        assertEquals("排名1 共1", rank.getText().toString());
        // Dragged to its end, the report shows no share card: that is drawn only into the 分享 image.
        View shown = report.getWindow().getDecorView();
        // Four upward drags move the report to its end before its texts are read.
        for (int i = 0; i < 4; i++) OnScreen.drag(shown, 160, 300, 0, -250);
        assertFalse(OnScreen.texts(shown).toString(), OnScreen.texts(shown).contains("排名 1  ·  共 1"));
    }

    @Test
    public void anExamLeftByTheBackArrowGoesOnFromTheListAndIsHandedInThere() throws Exception {
        QbankAnswerActivity answer = startedExam(59, "Saved mock");
        // Left by the title bar's back arrow, without 交卷: the paper is saved, and the list offers to go on with it.
        OnScreen.tap(answer.findViewById(com.evdanix.qbank.R.id.qbank_title_iv_finish));
        // The test goes on only after the answer screen is finishing, so the saved state is in
        // place when the list reopens.
        QbankTestSupport.waitFor(answer::isFinishing);
        View again = openMyExams().getWindow().getDecorView();
        QbankTestSupport.waitSeen(again, "继续考试");

        OnScreen.tap(again, "继续考试");
        QbankAnswerActivity goneOn = QbankTestSupport.open(QbankAnswerActivity.class);
        // The reopened screen shows the same three-question section, so the saved paper is the one
        // resumed.
        QbankTestSupport.waitSeen(goneOn.getWindow().getDecorView(), "本部分共3题，共3分");
        OnScreen.tap(QbankTestSupport.answerCard(goneOn), "交卷");
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        QbankTestSupport.waitFor(goneOn::isFinishing);
        // After the hand-in, the reopened list offers the report instead of 继续考试.
        QbankTestSupport.waitSeen(openMyExams().getWindow().getDecorView(), "查看报告");
    }

    /** A signed-up exam under way, begun from the list (立即考试, 开始做题): its paper is the question bank's three-question chapter paper. */
    private QbankAnswerActivity startedExam(int id, String name) throws Exception {
        // The exam started 3h ago and its report time is an hour past; get(0) on the next step is
        // this exam's record only when the table held no earlier record.
        signedUpExam(id, name, 3 * HOUR, -HOUR, 0);
        // paperId "1" replaces "9", so the question bank opens its three-question paper.
        server.state.table("extras.mockRecords").get(0).put("paperId", "1");
        View screen = openMyExams().getWindow().getDecorView();
        QbankTestSupport.waitSeen(screen, "立即考试");
        while (QbankTestSupport.nextStarted() != null) ;
        OnScreen.tap(screen, "立即考试");
        shadowOf(Looper.getMainLooper()).idle();
        View introduction = QbankTestSupport.open(QbankTypeIntroductionActivity.class).getWindow().getDecorView();
        QbankTestSupport.waitSeen(introduction, "开始做题");
        OnScreen.tap(introduction, "开始做题");
        QbankAnswerActivity answer = QbankTestSupport.open(QbankAnswerActivity.class);
        QbankTestSupport.waitSeen(answer.getWindow().getDecorView(), "本部分共3题，共3分");
        return answer;
    }

    @Test
    public void theCoursewareDownloadsFromTheServerAndOpensInTheReader() throws Exception {
        Map<String, Object> exam = signedUpExam(52, "Courseware mock", 2 * HOUR, HOUR, 0);
        exam.put("pptUrl", "mock/courseware/152.pdf");
        exam.put("authorityUserId", 8);
        // The courseware's bytes are kept here so the reader's decoded file can be compared to
        // them.
        byte[] pdf = "%PDF-1.4 mock courseware 152 %%EOF".getBytes(StandardCharsets.US_ASCII);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("name", "152.pdf");
        file.put("bytes", pdf);
        // The server serves the file by the name at the end of the exam's pptUrl.
        server.state.table("extras.coursewares").add(file);
        MockExamActivity page = openMyExams();
        ListView list = page.findViewById(R.id.lv_mock_exam);
        await(() -> list.getAdapter().getCount() == 1);

        // Tapping the first row's courseware entry starts the download.
        firstRow(page).findViewById(R.id.ll_course_textbook).performClick();
        await(() -> {
            // The stored courseware is found by courseId 152, the exam's mockExamId (52 + 100). It
            // counts as downloaded when downState is 1 and its backup file exists.
            TextDownBean stored = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().queryBuilder().list()
                    .stream().filter(b -> b.getCourseId() == 152).findFirst().orElse(null);
            return stored != null && stored.getDownState() == 1 && new File(FileTransformUtils.buildBackupFileName(stored.getFilePath())).exists();
        });
        // The server's call log shows the request for the courseware path.
        assertTrue(server.state.calls.stream().anyMatch(c -> c.endsWith("/mock/courseware/152.pdf")));

        // The tap is repeated until the page records a started activity.
        ThrottledTaps.tapUntilTaken(firstRow(page).findViewById(R.id.ll_course_textbook), () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), reader.getComponent().getClassName());
        String path = reader.getStringExtra("filePath");
        // What the reader reads: the downloaded file's transformed copy, decoded.
        assertArrayEquals(pdf, FileTransformUtils.readXorFileBytes(new File(FileTransformUtils.buildBackupFileName(path))));
        OpenTextActivity open = open(OpenTextActivity.class, reader);
        shadowOf(Looper.getMainLooper()).idle();
        // The reader stays open, and no missing-file toast was shown.
        assertFalse(open.isFinishing());
        assertFalse("讲义不存在".equals(lastToast()));
    }

    @Test
    public void aCoursewareWhoseFileIsGoneSaysSoAndForgetsTheDownload() throws Exception {
        // This file is never created, so the reader finds nothing at the stored path.
        File gone = new File(app.getCacheDir(), "153.pdf");
        TextDownBean bean = new TextDownBean();
        bean.setCourseId(153L);
        bean.setDownType(2);
        bean.setDownState(1);
        bean.setFilePath(gone.getPath());
        // The row is marked downloaded (downState 1) while its file is absent.
        DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().insert(bean);
        // What MockExamActivity starts for a courseware marked downloaded.
        Intent intent = new Intent(app, OpenTextActivity.class).putExtra("fileName", "Gone").putExtra("source", 2).putExtra("filePath", gone.getPath());
        open(OpenTextActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The reader toasts 讲义不存在, and the row with that path is deleted from the store.
        assertEquals("讲义不存在", lastToast());
        assertTrue(DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().queryBuilder().list()
                .stream().noneMatch(b -> gone.getPath().equals(b.getFilePath())));
    }

    @Test
    public void aHandedInExamShowsItsScoreAndItsReportWaitsForTheReportTime() throws Exception {
        // The exam started 3h ago and ended 2h ago, it is handed in, and its report is an hour
        // ahead.
        signedUpExam(54, "Winter mock", 3 * HOUR, HOUR, 100);
        MockExamActivity page = openMyExams();
        ListView list = page.findViewById(R.id.lv_mock_exam);
        await(() -> list.getAdapter().getCount() == 1);
        View row = firstRow(page);
        assertEquals("查看报告", text(row, R.id.tv_exam_state));
        // The record's score 87.5 has a fractional part; the row shows the score block and
        // iv_decimal.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_score).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_decimal).getVisibility());

        row.findViewById(R.id.ll_exam_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the report time, tapping the action only toasts when the report comes out; the
        // toast text is the failure message.
        assertTrue(lastToast(), lastToast().startsWith("本次考试报告于"));
    }

    @Test
    public void aHandedInExamWhoseReportIsOutOpensTheContestReport() throws Exception {
        // The report time was an hour ago, so the tap opens the contest report.
        signedUpExam(55, "Spring mock", 3 * HOUR, -HOUR, 100);
        MockExamActivity page = openMyExams();
        ListView list = page.findViewById(R.id.lv_mock_exam);
        await(() -> list.getAdapter().getCount() == 1);

        // Screens earlier tests left started through the question bank's held application.
        while (QbankTestSupport.nextStarted() != null) ;
        firstRow(page).findViewById(R.id.ll_exam_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = QbankTestSupport.nextStarted();
        assertEquals(QbankModelTestActivity.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void withNoExamSignedUpForThePageSaysThereIsNone() throws Exception {
        // No appointment is seeded, so once loading ends the empty view shows.
        MockExamActivity page = openMyExams();
        await(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无模考大赛", ((TextView) page.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void aPaperTheServerDisabledIsNotOpened() throws Exception {
        // answerStatus 2 gives 继续考试, and paperStatus is then set to 1, which the page treats as
        // disabled.
        signedUpExam(56, "Disabled mock", HOUR, HOUR, 2);
        server.state.table("extras.mockRecords").get(0).put("paperStatus", 1);
        MockExamActivity page = openMyExams();
        ListView list = page.findViewById(R.id.lv_mock_exam);
        await(() -> list.getAdapter().getCount() == 1);
        View row = firstRow(page);
        assertEquals("继续考试", text(row, R.id.tv_exam_state));

        row.findViewById(R.id.ll_exam_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap toasts 试卷已禁用 instead of starting a screen.
        assertEquals("试卷已禁用", lastToast());
    }
}
