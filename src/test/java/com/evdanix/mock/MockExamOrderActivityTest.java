/*
 * Tests the exam order page and the ongoing list on top of MockTestBase's server and signed-in
 * user. Each test seeds open exams with examStartingIn and opens the page through
 * MockManager.startExamOrder or startOnGoingList from a bare activity. The tests check cover
 * images at full width, courseware download from its icon, list rows, and the share invitation
 * when no exam is loaded. The last test takes an ongoing exam from the list, through its page, to
 * the question bank's introduction.
 */
package com.evdanix.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.evdanix.R;
import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.mock.view.MockExamOrderActivity;
import com.evdanix.mock.view.MockOnGoingListActivity;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockExamOrderActivityTest extends MockTestBase {
    /**
     * startsIn is relative to now, so a negative value means the exam is under way. For example,
     * -3_600_000 gives a start an hour ago and a report 23 hours ahead.
     */
    private Map<String, Object> examStartingIn(int id, String name, long startsIn) {
        long now = System.currentTimeMillis();
        Map<String, Object> exam = openExam(id, name, now + startsIn);
        // 86_400_000 ms is one day, so the report comes a day after the start.
        exam.put("reportTime", now + startsIn + 86_400_000L);
        return exam;
    }

    @Test
    public void anExamWithACoverOpensWithItsCoverImagesAtTheScreensWidth() throws Exception {
        // coverUrl is a JSON string holding an upper and a lower image path.
        examStartingIn(35, "Covered mock", 86_400_000L).put("coverUrl", "{\"upUrl\":\"/mock/up.png\",\"downUrl\":\"/mock/down.png\"}");
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startExamOrder(vipTab, 0, SKU);
        MockExamOrderActivity page = open(MockExamOrderActivity.class, shadowOf(vipTab).getNextStartedActivity());
        TextView name = page.findViewById(R.id.tv_mock_name);
        // The exam is loaded once its name shows, and only then are the image widths meaningful.
        await(() -> "Covered mock".contentEquals(name.getText()));
        View top = page.findViewById(R.id.image_top);
        OnScreen.assertSeen(top);
        // Both cover images must span the decor view's width.
        assertEquals(page.getWindow().getDecorView().getWidth(), top.getWidth());
        assertEquals(page.getWindow().getDecorView().getWidth(), page.findViewById(R.id.image_bottom).getWidth());
    }

    @Test
    public void theCoursewareOfAnExamWithoutALiveLessonDownloadsFromItsIcon() throws Exception {
        // Exam 82 has a courseware address and no live lesson (authorityUserId 0); the user has shared it.
        examStartingIn(82, "Courseware only", 86_400_000L).put("pptUrl", "mock/courseware/182.pdf");
        // The courseware is served under the name 182.pdf, which ends the exam's pptUrl.
        server.state.table("extras.coursewares").add(Map.of("name", "182.pdf", "bytes", "%PDF-1.4 courseware 182 %%EOF".getBytes(StandardCharsets.US_ASCII)));
        // A share row for this user and exam 82 records that the user has shared it.
        server.state.table("extras.mockShares").add(Map.of("userId", user.id, "openMockId", 82));
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startExamOrder(vipTab, 0, SKU);
        MockExamOrderActivity page = open(MockExamOrderActivity.class, shadowOf(vipTab).getNextStartedActivity());
        // The private isSkuReady field is read by reflection, so the icon is tapped only after the
        // page has its sku data.
        await(() -> ReflectionHelpers.<Boolean>getField(page, "isSkuReady"));

        OnScreen.tap(page.findViewById(R.id.iv_course_textbook));
        // The download is done when a stored courseware with this URL ending reaches downState 1.
        await(() -> DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().queryBuilder().list().stream()
                .anyMatch(b -> b.getDownUrl().endsWith("/mock/courseware/182.pdf") && b.getDownState() == 1));
        assertTrue(server.state.calls.stream().anyMatch(c -> c.endsWith("/mock/courseware/182.pdf")));
    }

    @Test
    public void theOngoingListShowsTheOpenExamsOfTheSku() throws Exception {
        examStartingIn(41, "Autumn mock", 86_400_000L);
        examStartingIn(42, "Winter mock", 2 * 86_400_000L);
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startOnGoingList(vipTab, 0, SKU);
        MockOnGoingListActivity list = open(MockOnGoingListActivity.class, shadowOf(vipTab).getNextStartedActivity());
        // Both rows on the phone's screen.
        View screen = list.getWindow().getDecorView();
        // The rows are awaited by their texts, since the list fills after the server answers.
        await(() -> OnScreen.texts(screen).containsAll(Arrays.asList("Autumn mock", "Winter mock")));
    }

    @Test
    public void beforeThePageHasItsExamSigningUpOnlyInvitesToShareFirst() throws Exception {
        // The back end has no open exam of the sku yet, so the page has nothing the share check could unlock.
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startExamOrder(vipTab, 0, SKU);
        MockExamOrderActivity page = open(MockExamOrderActivity.class, shadowOf(vipTab).getNextStartedActivity());
        // Waits until the page has asked for getOpenMockExam; the short sleep and the idle then
        // let the answer reach the page before the tap.
        await(() -> server.state.calls.stream().anyMatch(c -> c.endsWith("openMock/getOpenMockExam")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // With no exam loaded, tapping sign-up should show the share invitation instead of signing
        // up.
        page.findViewById(R.id.tv_yuyue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the MockShareDialog among the page's fragments, or null if none is attached.
        MockShareDialog invite = (MockShareDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MockShareDialog).findFirst().orElse(null);
        assertTrue(invite != null && invite.getDialog().isShowing());
        assertTrue(OnScreen.find(invite.getView(), "分享") != null);
        OnScreen.tap(invite.getView().findViewById(R.id.iv_close));
        // Closing the dialog detaches it, and the appointments table stays empty, so no sign-up
        // happened.
        assertTrue(!invite.isAdded());
        assertTrue(server.state.table("extras.mockAppointments").isEmpty());
    }

    @Test
    public void anOngoingExamTappedInTheListOpensItsPageAndIsTakenFromThere() throws Exception {
        // The exam started an hour ago, so it is under way.
        Map<String, Object> exam = examStartingIn(61, "Exam under way", -3_600_000L);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", user.id);
        // The record uses the exam's own mockExamId (161), which links the two.
        record.put("mockExamId", exam.get("mockExamId"));
        record.put("paperId", "9");
        record.put("examType", "");
        record.put("paperStatus", 3);
        record.put("answerStatus", 0);
        server.state.table("extras.mockRecords").add(record);
        // openOnGoingListOfOne waits for the single row and lays it out, so the tap by text can
        // find it.
        MockOnGoingListActivity list = openOnGoingListOfOne();
        OnScreen.tap(list.getWindow().getDecorView(), "Exam under way");

        // Tapping the row starts the order page from the list, so the intent is read from the
        // list's shadow.
        MockExamOrderActivity page = open(MockExamOrderActivity.class, shadowOf(list).getNextStartedActivity());
        TextView action = page.findViewById(R.id.tv_yuyue);
        // The action turns to 立即考试 once the record (answerStatus 0) has loaded.
        await(() -> "立即考试".contentEquals(action.getText()));
        assertEquals("Exam under way", ((TextView) page.findViewById(R.id.tv_mock_name)).getText().toString());
        // Screens earlier tests left started through the question bank's held application.
        while (QbankTestSupport.nextStarted() != null) ;
        OnScreen.tap(action);
        shadowOf(Looper.getMainLooper()).idle();
        Intent paper = QbankTestSupport.nextStarted();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        // The page passes the record's paperId "9" to the question bank's introduction.
        assertEquals("9", paper.getStringExtra("QBANK_ID"));
    }
}
