/*
 * Under Robolectric, checks that the app's Retrofit API, reached through KKeTangApiProvider,
 * fetches the main-page subject list from a StandInServer. The server is started before each test
 * and stopped after it, and the test checks that the returned list mirrors the server's state in
 * order.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.net.school.api.KKeTangApiProvider;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void theAppsOwnRetrofitServiceGetsTheSubjectListOverHttpsFromTheStandInsState() {
        server.state.addSubject(77, "会计初级").extra.put("subjectRelation", List.of());

        List<BigMainBean> skus = KKeTangApiProvider.INSTANCE.getApi().getMainPage(5).blockingFirst().getData();

        assertEquals(server.state.subjects.size(), skus.size());
        // The subject added above comes after the subjects the state already holds, so it is
        // expected at the end of the list.
        BigMainBean added = skus.get(skus.size() - 1);
        assertEquals(77, added.getSku());
        assertEquals("会计初级", added.getSkuName());
        // The app type is expected to echo the 5 passed to getMainPage.
        assertEquals(5, added.getAppType());
        assertEquals(server.state.subjects.get(0).name, skus.get(0).getSkuName());
    }
}
