package com.evdanix.qbank.ui.wrongset;

import static com.evdanix.qbank.QbankTestSupport.idle;
import static com.evdanix.qbank.QbankTestSupport.layout;
import static com.evdanix.qbank.QbankTestSupport.nextStarted;
import static com.evdanix.qbank.QbankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QbankWrongSetExportTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = QbankTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePaperWithAWrongAnswerIsListedAndItsWrongQuestionsExportAsAPdf() throws Exception {
        // A hand-in of the first chapter's paper the back end holds: question 103 answered wrong.
        Map<Long, Boolean> results = new LinkedHashMap<>();
        results.put(101L, true);
        results.put(103L, false);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userPaperId", "up1");
        record.put("paperId", 1L);
        record.put("paperName", "第一章 章节练习");
        record.put("status", 100);
        record.put("results", results);
        server.state.table("qbank.records").add(record);
        // The online setting that turns the wrong-question export on.
        SPUtils.getInstance("qbank_service_cofing").put("key_error_export_pdf_state", true);
        QbankSettings.INSTANCE.setStoredLong(11);

        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        QbankTransferHelper.toWrongSet(open);
        Intent intent = nextStarted();
        assertEquals(QbankWrongTopicSetActivity.class.getName(), intent.getComponent().getClassName());
        QbankWrongTopicSetActivity screen = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, intent).setup().get();
        waitFor(() -> {
            layout(screen.getWindow().getDecorView());
            QbankWrongTopicSetFragment list = byPoints(screen);
            return list != null && list.getAdapterReady() && list.getAdapter().getData().size() == 1;
        });
        QbankWrongTopicSetFragment list = byPoints(screen);
        assertEquals("第一章 章节练习", list.getAdapter().getData().get(0).getName());
        assertEquals(1, list.getAdapter().getData().get(0).getErrorCount());

        screen.findViewById(R.id.tv_export).performClick();
        waitFor(() -> list.getAdapter().getMode() == 2);
        list.getView().findViewById(R.id.tv_choice_all).performClick();
        list.getView().findViewById(R.id.tv_submit_export).performClick();
        List<Map<String, Object>> exports = server.state.table("qbank.exports");
        waitFor(() -> exports.size() == 1);
        assertEquals("1,", exports.get(0).get("pointIds"));
        assertEquals(11L, exports.get(0).get("subId"));
        idle();
    }

    private static QbankWrongTopicSetFragment byPoints(QbankWrongTopicSetActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QbankWrongTopicSetFragment && fragment.getView() != null) return (QbankWrongTopicSetFragment) fragment;
        }
        return null;
    }
}
