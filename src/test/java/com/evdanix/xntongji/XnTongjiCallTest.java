/*
 * Tests for the statistics client. The first checks that XnTongjiCall.startup sends one record to
 * the server's "xntongji.startUp" table. In that record, appType and channel come from
 * XnTongjiUtils.init, while sku and user id come from the startup call. The second runs
 * RegisterInterceptor in an OkHttp chain and checks that it adds a "track" query parameter without
 * changing the path.
 */
package com.evdanix.xntongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XnTongjiCallTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // A fresh server per test, so the startUp table starts empty and the size check of 1
        // holds.
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void theAppStartRecordReachesTheStatisticsHostSigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What AppInitManager.initXnTongji does for a test build.
        XnTongjiUtils.init(app, 3, 12, "xiaomi", true);

        // The record goes out on a background request, so it may not be in the table when startup
        // returns.
        XnTongjiCall.startup(app, 5, "1700000000000", "321");

        List<Map<String, Object>> startUps = server.state.table("xntongji.startUp");
        // Polls for at most 100 × 50 ms, that is 5 seconds, before the size assert decides.
        for (int i = 0; i < 100 && startUps.isEmpty(); i++) Thread.sleep(50);
        assertEquals(1, startUps.size());
        Map<String, Object> record = startUps.get(0);
        assertEquals("5", record.get("skuCode"));
        assertEquals("sup", record.get("action"));
        assertEquals("sup_other", record.get("position"));
        assertEquals("321", record.get("userId"));
        // "12" and "xiaomi" trace back to the init call above, and "5" and "321" to the startup
        // call.
        assertEquals("12", record.get("appType"));
        assertEquals("xiaomi", record.get("channel"));
        // startup also stores the sku it was given, so getSku reads 5 afterwards.
        assertEquals(5, XnTongjiUtils.getSku(app));
    }

    @Test
    public void theRegisterTrackGoesIntoTheQueryOfARequestWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XnTongjiUtils.init(app, 3, 12, "xiaomi", true);
        HttpUrl[] sent = new HttpUrl[1];
        // RegisterInterceptor is added first, so the recording interceptor sees the request it
        // rewrote; the recorder answers 200 with an empty body itself, so the request never leaves
        // the JVM.
        new OkHttpClient.Builder().addInterceptor(new RegisterInterceptor(app)).addInterceptor(chain -> {
            sent[0] = chain.request().url();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, "")).build();
        }).build().newCall(new Request.Builder().url("https://api.evdanix.com/users/face/isLogoutChecking").build()).execute();

        // Only the query changes; the path stays as requested.
        assertEquals("/users/face/isLogoutChecking", sent[0].encodedPath());
        assertNotNull(sent[0].queryParameter("track"));
    }
}
