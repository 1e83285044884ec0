package com.evdanix.qbank.ui.recite;

import static com.evdanix.qbank.QbankTestSupport.idle;
import static com.evdanix.qbank.QbankTestSupport.nextStarted;
import static com.evdanix.qbank.QbankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QbankReciteTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = QbankTestSupport.start();
    }

    @After
    public void tearDown() {
        System.err.println("qbank calls: " + server.state.calls);
        server.stop();
    }

    @Test
    public void theReciteScreenListsThePointsAskedForWithWhatWasCollectedAndRemembered() throws Exception {
        // The host screen that asks the question bank to open recite, through the request channel.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner host = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(host);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        QbankTransferHelper.initQBank();
        QbankTransferHelper.goReciteActivity(host, "414,415");
        idle();

        Intent intent = nextStarted();
        assertEquals(QbankReciteActivity.class.getName(), intent.getComponent().getClassName());
        QbankReciteActivity recite = Robolectric.buildActivity(QbankReciteActivity.class, intent).setup().get();
        waitFor(() -> server.state.calls.stream().anyMatch(call -> call.contains("getAiExampointList")));
        waitFor(() -> recite.getReciteAdapter().getData().size() == 2);
        assertEquals("会计要素", ((ReciteEntryListVo) recite.getReciteAdapter().getData().get(0)).getAiPointName());
        assertEquals("2", recite.getCollectNumView().getText().toString());
        assertEquals("2", recite.getRememberNumView().getText().toString());
    }
}
