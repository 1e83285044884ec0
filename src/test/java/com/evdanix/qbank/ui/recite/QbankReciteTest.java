/*
 * Robolectric tests of the recite screens, opened through QbankTransferHelper.goReciteActivity
 * with point ids 414 and 415. They cover the recite list with its collected and remembered counts,
 * the per-entry page where entries are collected and remembered, and the collected list built from
 * those marks. The first two tests edit the back end's qbank.recite rows directly to set the
 * starting marks. ReciteDetailCache is read to confirm that marks made on the page reached the
 * entries. The last test checks that the points value object survives Java serialization.
 */
package com.evdanix.qbank.ui.recite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.recite.AiExampointListVo;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank.ui.recite.cache.ReciteDetailCache;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankReciteTest extends QbankTestSupport {
    @Test
    public void theReciteScreenListsThePointsAskedForWithWhatWasCollectedAndRememberedAndOpensTheCollected() throws Exception {
        // The host screen asks the question bank to open recite, through the request channel.
        QbankTransferHelper.initQBank();
        // The ids go as one comma-separated string, and the collected screen later receives the
        // same string unchanged.
        QbankTransferHelper.goReciteActivity(host(), "414,415");
        idle();

        QbankReciteActivity recite = open(QbankReciteActivity.class);
        View screen = recite.getWindow().getDecorView();
        waitFor(() -> server.state.calls.stream().anyMatch(call -> call.contains("getAiExampointList")));
        // Two rows are expected, one per point id, with 会计要素 first.
        waitFor(() -> recite.getReciteAdapter().getData().size() == 2);
        assertEquals("会计要素", ((ReciteEntryListVo) recite.getReciteAdapter().getData().get(0)).getAiPointName());
        // Both counts read 2 from the marks the back end seeded on the two points' entries.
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

    @Test
    public void entriesCollectedAndRememberedOnARecitePageShowInItsCountsAndTheCollectedListOpensThem() throws Exception {
        // Clears every collect and remember mark, so the later counts come only from the taps made
        // on the page.
        for (Map<String, Object> point : server.state.table("qbank.recite")) {
            for (Map<String, Object> entry : (List<Map<String, Object>>) point.get("reciteDetailList")) {
                entry.put("whetherCollect", 0);
                entry.put("whetherRember", 0);
            }
        }
        QbankTransferHelper.initQBank();
        QbankTransferHelper.goReciteActivity(host(), "414,415");
        idle();
        // Kept as a controller so the recite screen can be paused and resumed later to refresh its
        // counts.
        ActivityController<QbankReciteActivity> recite = Robolectric.buildActivity(QbankReciteActivity.class, started(QbankReciteActivity.class)).setup();
        View screen = recite.get().getWindow().getDecorView();
        waitSeen(screen, "会计要素");
        OnScreen.tap(screen, "会计要素");

        // The first entry collected (the star) and remembered (背诵, then 记住了, confirmed).
        QbankRecitePageActivity page = open(QbankRecitePageActivity.class);
        View pageView = page.getWindow().getDecorView();
        OnScreen.tap(page.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        OnScreen.tap(pageView, "背诵");
        OnScreen.tap(pageView, "记住了");
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // Waits on ReciteDetailCache rather than the screen; index 0 is the first entry's remember
        // mark.
        waitFor(() -> Integer.valueOf(1).equals(ReciteDetailCache.getInstance().getDetails().get(0).getWhetherRember()));
        // A finger drags the page leftwards to the second entry, which it collects.
        View pager = page.findViewById(R.id.vp_recite);
        // Drags from 10 px inside the pager's right edge, at mid-height, 200 px to the left.
        OnScreen.drag(pager.getRootView(), pager.getWidth() - 10, pager.getHeight() / 2f, -200, 0);
        // Sixty frames let the pager settle on the next page before the 2/2 indicator is awaited.
        for (int i = 0; i < 60; i++) OnScreen.frame(pager);
        waitSeen(pageView, "2/2");
        OnScreen.tap(page.findViewById(R.id.iv_collect));
        waitFor(() -> Integer.valueOf(1).equals(ReciteDetailCache.getInstance().getDetails().get(1).getWhetherCollect()));

        // Back on recite: two collected, one remembered; 已收藏 lists 会计要素, whose row opens its two entries.
        recite.pause().resume();
        waitFor(() -> "1".equals(recite.get().getRememberNumView().getText().toString()));
        assertEquals("2", recite.get().getCollectNumView().getText().toString());
        OnScreen.tap(screen, "已收藏");
        View list = open(QbankReciteCollectActivity.class).getWindow().getDecorView();
        waitSeen(list, "会计要素");
        // No entry of 会计等式 was collected in this test, so only 会计要素 is listed.
        assertEquals(null, OnScreen.find(list, "会计等式"));
        OnScreen.tap(list, "会计要素");
        View collected = open(QbankRecitePageActivity.class).getWindow().getDecorView();
        // Opening 会计要素 from the collected list shows the first of its two entries.
        waitSeen(collected, "1/2");
        waitSeen(collected, "资产是企业拥有或控制的资源");
    }

    @Test
    public void theRecitePointsWithTheirEntriesPassThroughJavaSerializationAsAnExtraDoes() throws Exception {
        // The JSON builds one point, named 会计要素, holding one empty entry, enough to carry a nested
        // entry list through the streams.
        AiExampointListVo points = new Gson().fromJson("{\"a\":2,\"as\":[{\"a\":414,\"b\":\"会计要素\",\"ds\":[{}]}]}", AiExampointListVo.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing and reading back through object streams throws NotSerializableException if any
        // nested type is not Serializable.
        new ObjectOutputStream(bytes).writeObject(points);
        AiExampointListVo read = (AiExampointListVo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("会计要素", read.getReciteEntryList().get(0).getAiPointName());
    }
}
