/*
 * Drives the question bank's wrong-question set under Robolectric. Hand-ins recorded on the test
 * server produce wrong answers, and the set is opened through QbankTransferHelper as the app opens
 * it. Its tabs, rows, export and clear actions are then followed through to what the server
 * receives or stores. page finds a tab's fragment once its view exists, and passGuide dismisses
 * the export guide when it covers the second tab. wrongSet sets the subject in QbankSettings
 * before opening the set, so its lists query that subject.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankWrongSetExportTest extends QbankTestSupport {
    @Test
    public void thePaperWithAWrongAnswerIsListedAndItsWrongQuestionsExportAsAPdf() throws Exception {
        // A hand-in of the first chapter's paper the back end holds: question 103 answered wrong.
        handedIn(server, "up1", 1L, 101L, true, 103L, false);
        // The online setting that turns the wrong-question export on.
        SPUtils.getInstance("qbank_service_cofing").put("key_error_export_pdf_state", true);
        QbankWrongTopicSetActivity screen = wrongSet();
        // The list fragment is created and filled after the set's data arrives. The wait therefore
        // checks, in order, that the fragment has a view, that its adapter is ready, and that
        // exactly one paper is listed.
        waitFor(() -> {
            QbankWrongTopicSetFragment list = page(screen, QbankWrongTopicSetFragment.class);
            return list != null && list.getAdapterReady() && list.getAdapter().getData().size() == 1;
        });
        // The fragment is looked up again here because the lambda's local does not reach this
        // scope.
        QbankWrongTopicSetFragment list = page(screen, QbankWrongTopicSetFragment.class);
        assertEquals("第一章 章节练习", list.getAdapter().getData().get(0).getName());
        assertEquals(1, list.getAdapter().getData().get(0).getErrorCount());

        // The export button belongs to the second tab, and the guide may cover it, so the guide is
        // passed before the tap.
        OnScreen.tap(screen.getWindow().getDecorView(), "高频");
        passGuide(screen);
        OnScreen.tap(screen.getWindow().getDecorView(), "导出");
        // The test waits for mode 2, which the export tap switches the adapter to, before tapping
        // select-all.
        waitFor(() -> list.getAdapter().getMode() == 2);
        OnScreen.tap(list.getView(), "选中全部");
        OnScreen.tap(list.getView(), "导出");
        // The export request lands as a row in the server's exports table, and the wait ends when
        // one row is there.
        waitFor(() -> server.state.table("qbank.exports").size() == 1);
        Map<String, Object> export = new ArrayList<>(server.state.table("qbank.exports")).get(0);
        // Select-all here yields the single point 1, sent as a comma-terminated id string.
        assertEquals("1,", export.get("pointIds"));
        // The subject id is wrongSet's default, 11.
        assertEquals(11L, export.get("subId"));
        // On mobile data (Robolectric's network) the app asks first; 开启 queues the download, which fetches the PDF.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启") != null);
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启");
        // The download is seen as a server call whose path names the export's file, so the request
        // is checked, not a saved file.
        waitFor(() -> server.state.calls.stream().anyMatch(call -> call.contains("qbank/pdf/" + export.get("name"))));
    }

    @Test
    public void theNewestRowCountsTheAnswersTheSecondTabShowsAndClearingAllEmptiesTheSet() throws Exception {
        // Question 103 answered wrong twice, then right once.
        handedIn(server, "up1", 1L, 101L, true, 103L, false);
        // Each hand-in is a separate record of question 103, giving three answers in all, two of
        // them wrong.
        handedIn(server, "up2", 1L, 103L, false);
        handedIn(server, "up3", 1L, 103L, true);
        QbankWrongTopicSetActivity screen = wrongSet();
        // The newest tab's row views exist only once its list has bound, so they are waited for
        // before being read.
        waitFor(() -> screen.findViewById(R.id.qbank_wrong_newset_item_tv2) != null);
        // For question 103, tv2 shows 2, the two wrong hand-ins, and tv4 shows 3, all of its
        // answers.
        assertEquals("2", ((TextView) screen.findViewById(R.id.qbank_wrong_newset_item_tv2)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.qbank_wrong_newset_item_tv4)).getText().toString());
        // When it was last answered, as the hand-in's time.
        assertTrue(((TextView) screen.findViewById(R.id.qbank_wrong_newset_item_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        View seen = screen.getWindow().getDecorView();
        OnScreen.tap(seen, "高频");
        // Index 1 is the second tab.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.qbank_wrong_vp)).getCurrentItem());
        // The export guide, shown over the tab on a first visit, goes at a tap; the tab's row of the paper opens its wrong questions.
        waitSeen(seen, "第一章 章节练习");
        passGuide(screen);
        OnScreen.tap(seen, "第一章 章节练习");
        // The row starts the answer page with the paper's point id, 1.
        assertEquals(1L, started(QbankAnswerActivity.class).getLongExtra("QBANK_POINT_ID", 0));

        OnScreen.tap(screen.findViewById(R.id.qbank_wrongs_close_iv));
        // Clearing asks first, and the question is read from the latest dialog shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(true, OnScreen.find(ask.getWindow().getDecorView(), "您是否要清空全部错题?") != null);
        OnScreen.tap(ask.getWindow().getDecorView(), "确定");
        // The wrong question's text leaves the screen once the clear has gone through.
        waitFor(() -> !shown(screen, "10 ÷ 2 = ?"));
        // The back end no longer holds it: the set opened again is empty.
        QbankWrongTopicSetActivity again = wrongSet();
        // The empty view shows only after the new set's list has loaded. Its visibility therefore
        // means the list came back empty, not that it has not loaded yet.
        waitFor(() -> page(again, QbankNewsetWrongListFragment.class) != null && page(again, QbankNewsetWrongListFragment.class).notDataView.getVisibility() == View.VISIBLE);
        assertEquals(false, shown(again, "10 ÷ 2 = ?"));
    }

    @Test
    public void aSubjectWithoutATestingPointModuleShowsNoTabs() throws Exception {
        // Subject 13 is added without a testing-point module.
        server.state.addSubject(13, "税法");
        QbankWrongTopicSetActivity screen = wrongSet(13);
        // An adapter on the pager shows the set has finished setting up, so missing labels mean no
        // tabs rather than a screen still loading.
        waitFor(() -> ((ViewPager) screen.findViewById(R.id.qbank_wrong_vp)).getAdapter() != null);
        assertEquals(null, OnScreen.find(screen.getWindow().getDecorView(), "最新"));
        assertEquals(null, OnScreen.find(screen.getWindow().getDecorView(), "高频"));
    }

    /** The export guide, shown over the second tab on a first visit, goes at a tap. */
    private static void passGuide(QbankWrongTopicSetActivity screen) {
        // isShown needs the guide and all its parents to be visible. When the guide is not
        // showing, the tap is skipped.
        if (screen.findViewById(R.id.qbank_wrong_guide_view).isShown()) OnScreen.tap(screen.findViewById(R.id.qbank_wrong_guide_view));
    }

    private static QbankWrongTopicSetActivity wrongSet() throws ReflectiveOperationException {
        // The default is subject 11, which the hand-ins above use.
        return wrongSet(11);
    }

    /** The wrong set of the subject, opened as the app opens it. */
    private static QbankWrongTopicSetActivity wrongSet(int subject) throws ReflectiveOperationException {
        // The subject is set in QbankSettings as well as passed as mId, and both happen before the
        // set opens and makes its requests.
        QbankSettings.INSTANCE.setSubjectId(subject);
        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", subject);
        open.put("type", 0);
        QbankTransferHelper.toWrongSet(open);
        return open(QbankWrongTopicSetActivity.class);
    }

    /**
     * Returns the first fragment of the type that has a view, or null while the pager has not yet
     * created it. Callers poll it inside waitFor.
     */
    private static <T extends Fragment> T page(QbankWrongTopicSetActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }
}
