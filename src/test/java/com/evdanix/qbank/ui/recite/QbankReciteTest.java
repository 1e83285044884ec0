package com.evdanix.qbank.ui.recite;

import static org.junit.Assert.assertEquals;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QbankReciteTest extends QbankTestSupport {
    @Test
    public void theReciteScreenListsThePointsAskedForWithWhatWasCollectedAndRemembered() throws Exception {
        // The host screen asks the question bank to open recite, through the request channel.
        QbankTransferHelper.initQBank();
        QbankTransferHelper.goReciteActivity(host(), "414,415");
        idle();

        QbankReciteActivity recite = open(QbankReciteActivity.class);
        waitFor(() -> server.state.calls.stream().anyMatch(call -> call.contains("getAiExampointList")));
        waitFor(() -> recite.getReciteAdapter().getData().size() == 2);
        assertEquals("会计要素", ((ReciteEntryListVo) recite.getReciteAdapter().getData().get(0)).getAiPointName());
        assertEquals("2", recite.getCollectNumView().getText().toString());
        assertEquals("2", recite.getRememberNumView().getText().toString());
    }
}
