package com.evdanix.qbank.ui.report;

import static com.evdanix.qbank.QbankTestSupport.handedIn;
import static com.evdanix.qbank.QbankTestSupport.host;
import static com.evdanix.qbank.QbankTestSupport.idle;
import static com.evdanix.qbank.QbankTestSupport.open;
import static com.evdanix.qbank.QbankTestSupport.shown;
import static com.evdanix.qbank.QbankTestSupport.tap;
import static com.evdanix.qbank.QbankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The reports of handed-in papers, opened from the lists that show those papers. */
@RunWith(RobolectricTestRunner.class)
public class QbankReportsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = QbankTestSupport.start();
        QbankSettings.INSTANCE.setStoredLong(11);
        QbankTransferHelper.initQBank();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPastExamPaperHandedInWithOneOfTwoRightOpensItsExamReportAtFiftyPercent() throws Exception {
        handedIn(server, "up9", 2L, 201L, true, 202L, false);
        QbankTransferHelper.goHistory(host());
        idle();
        QbankHistoryActivity history = open(QbankHistoryActivity.class);
        waitFor(() -> shown(history, "2023年真题"));
        tap(history, "Finished");

        QbankExamReportActivity report = open(QbankExamReportActivity.class);
        TextView score = report.findViewById(R.id.qbank_tv_r_score);
        waitFor(() -> score.getText().length() > 0);
        assertEquals("50", score.getText().toString());
    }
}
