package com.evdanix.xn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XnChatManagerTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aConsultOpensTheChatScreenThatListsWhatWasSent() {
        // What the app's start (AppInitManager) and a consult button do.
        XnSdk.createBuilder(app).setAppName("exam").setStatisticsType(0).init();
        XnChatManager.getInstance().saveConsultParams(app, "index", "r_consult", "0", 3);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(XNFullActivity.class.getName(), opened.getComponent().getClassName());
        XNFullActivity chat = Robolectric.buildActivity(XNFullActivity.class, opened).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("When is the exam?");
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView messages = chat.findViewById(R.id.chatListView);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("When is the exam?", messages.getAdapter().getItem(0));
    }
}
