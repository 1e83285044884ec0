package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** ServiceGenerator's client fetches the back end's time; afterwards the clock runs on from it. */
    @Test
    public void theServerTimeIsFetchedAndRunsOnFromTheSync() throws Exception {
        ServerTime.requestServerTime();
        long ahead = 0;
        for (int i = 0; i < 100 && ahead < 1_800_000; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            long before = ServerTime.getCurrentTime() - System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            ahead = ServerTime.getCurrentTime() - System.currentTimeMillis() - before;
        }
        // Once synced, the time follows the elapsed clock (an hour on), not the device's wall clock.
        assertTrue("ahead " + ahead, Math.abs(ahead - 3_600_000) < 60_000);
    }
}
