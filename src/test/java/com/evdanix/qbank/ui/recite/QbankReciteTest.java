package com.evdanix.qbank.ui.recite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankReciteTest extends QbankTestSupport {
    @Test
    public void theReciteScreenListsThePointsAskedForWithWhatWasCollectedAndRememberedAndOpensTheCollected() throws Exception {
        // The host screen asks the question bank to open recite, through the request channel.
        QbankTransferHelper.initQBank();
        QbankTransferHelper.goReciteActivity(host(), "414,415");
        idle();

        QbankReciteActivity recite = open(QbankReciteActivity.class);
        View screen = recite.getWindow().getDecorView();
        waitFor(() -> server.state.calls.stream().anyMatch(call -> call.contains("getAiExampointList")));
        waitFor(() -> recite.getReciteAdapter().getData().size() == 2);
        assertEquals("会计要素", ((ReciteEntryListVo) recite.getReciteAdapter().getData().get(0)).getAiPointName());
        assertEquals("2", recite.getCollectNumView().getText().toString());
        assertEquals("2", recite.getRememberNumView().getText().toString());
        OnScreen.assertSeen(recite.findViewById(R.id.qbank_back_iv));
        OnScreen.tap(screen, "已收藏");

        Intent collected = started(QbankReciteCollectActivity.class);
        assertEquals("414,415", collected.getStringExtra("QBANK_AI_POINT_IDS"));
        // It lists the points holding entries collected in recite: 会计等式's one entry is no longer collected.
        ((Map<String, Object>) ((List<?>) server.state.table("qbank.recite").get(1).get("reciteDetailList")).get(0)).put("whetherCollect", 0);
        View list = Robolectric.buildActivity(QbankReciteCollectActivity.class, collected).setup().get().getWindow().getDecorView();
        waitSeen(list, "会计要素");
        assertEquals(null, OnScreen.find(list, "会计等式"));
    }
}
