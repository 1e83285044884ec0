package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QbankWrongSetExportTest extends QbankTestSupport {
    @Test
    public void thePaperWithAWrongAnswerIsListedAndItsWrongQuestionsExportAsAPdf() throws Exception {
        // A hand-in of the first chapter's paper the back end holds: question 103 answered wrong.
        handedIn(server, "up1", 1L, 101L, true, 103L, false);
        // The online setting that turns the wrong-question export on.
        SPUtils.getInstance("qbank_service_cofing").put("key_error_export_pdf_state", true);
        QbankSettings.INSTANCE.setStoredLong(11);

        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        QbankTransferHelper.toWrongSet(open);
        QbankWrongTopicSetActivity screen = open(QbankWrongTopicSetActivity.class);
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
        waitFor(() -> server.state.table("qbank.exports").size() == 1);
        Map<String, Object> export = new ArrayList<>(server.state.table("qbank.exports")).get(0);
        assertEquals("1,", export.get("pointIds"));
        assertEquals(11L, export.get("subId"));
        // The app takes the export's answer within this test, not in the next one.
        waitFor(() -> list.getQbankWrongTopicSetViewModel().getExportPdf().getValue() != null);
    }

    private static QbankWrongTopicSetFragment byPoints(QbankWrongTopicSetActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QbankWrongTopicSetFragment && fragment.getView() != null) return (QbankWrongTopicSetFragment) fragment;
        }
        return null;
    }
}
