/*
 * Checks that a login report reaches the server's "g.trackLogin" table with its fields and
 * signature. Before each test the server is started and SignatureUtils is set up with a device
 * signing token; after each test the server is stopped. Reporting is asynchronous, so the test
 * polls the table before it asserts.
 */
package com.evdanix.g.track;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackReporterTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aLoginReportReachesTheStatisticsHostSigned() throws Exception {
        TrackConfig.appVersion = "5.2.0";

        TrackReporter.reportLogin(4321, "110000", "");

        List<Map<String, Object>> logins = server.state.table("g.trackLogin");
        // Polls up to 100 times at 100 ms, so it waits at most about ten seconds for the report,
        // then asserts whatever arrived.
        for (int i = 0; i < 100 && logins.isEmpty(); i++) Thread.sleep(100);
        assertEquals(1, logins.size());
        Map<String, Object> report = logins.get(0);
        assertEquals("4321", report.get("userId"));
        assertEquals("110000", report.get("address"));
        // The source is a fixed prefix followed by the appVersion set above, so "5.2.0" becomes
        // "ANDRIOD_5.2.0".
        assertEquals("ANDRIOD_5.2.0", report.get("source"));
        assertEquals("0A1B2C3D4E5F", report.get("signtoken"));
        // Only the signature's length is checked, 32 characters, because its value depends on the
        // rest of the signed request.
        assertEquals(32, ((String) report.get("signature")).length());
    }
}
