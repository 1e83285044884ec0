package com.evdanix.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.notice.NoticeJobsTest;
import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdNotifyActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        // No user is signed in here; the validity query is answered all the same.
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        Fresco.initialize(app, null, null, false);
        // The notice store outlives a test: start from an empty one.
        NoticeManager.getInstance().getJpushMessageEntityDao2(app).deleteAll();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aNoticeTheBackEndStillHoldsOpensFromTheNoticeListThoughItsLocalEndTimePassed() throws Exception {
        long now = System.currentTimeMillis();
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", 7);
        notice.put("endTime", now + 86_400_000L);
        // The server lists notice 7 as valid, with an end time one day ahead.
        server.state.table("extras.notices").add(notice);
        JpushMessageEntity entity = new JpushMessageEntity();
        entity.setId(7L);
        entity.setTitle("Exam date moved");
        entity.setCreateTime(now);
        // The local end time is one second in the past, so only the server's answer can let the
        // notice open.
        entity.setEndTime(now - 1000);
        NoticeManager.getInstance().getJpushMessageEntityDao2(app).insertOrReplace(entity);
        List<Intent> opened = new ArrayList<>();
        // Records every broadcast sent on the action named by NoticeManager's package name, which
        // is what a row click sends for a valid notice.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.add(intent);
            }
        }, new IntentFilter(NoticeManager.getInstance().getPackageName()));

        // What SchUserFragment does on its notices entry.
        AdNotifyActivity activity = Robolectric.buildActivity(AdNotifyActivity.class, new Intent(app, AdNotifyActivity.class)).setup().get();
        NoticeJobsTest.awaitValidIds(activity);

        ListView list = activity.findViewById(R.id.lv_tab);
        // A fresh row view from the adapter carries the click listener the adapter sets.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Exam date moved", ((TextView) row.findViewById(R.id.tv_msgtitle)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast is sent, and the id travels as the string "7", not as an int.
        assertEquals(1, opened.size());
        assertEquals("7", opened.get(0).getStringExtra("notice_id"));
    }
}
