/*
 * Robolectric tests of the day ranking screen, run signed in: ranked() adds rows to the server's
 * school.ranking table, the screen is opened through its ARouter route, and the tests wait on the
 * list and the user's place as the answers arrive. The second test holds back the server's answer
 * for the user's place until the screen is destroyed, then checks that nothing was logged under
 * the ConsumerObserver tag.
 */
package com.evdanix.app.net.school.ui.user.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest extends SchoolTestSupport.SignedIn {

    /**
     * Adds one ranking row for the test SKU. score and learnTime both carry the minutes, and
     * studyTimeHour is the whole hours, so 50 minutes gives 50, "50" and "0".
     */
    private void ranked(long userId, String name, int minutes) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("sku", SchoolTestSupport.SKU);
        row.put("type", 0);
        row.put("username", name);
        row.put("imgUrl", "");
        row.put("learnTime", String.valueOf(minutes));
        row.put("studyTimeHour", String.valueOf(minutes / 60));
        row.put("score", minutes);
        row.put("vipStatus", 0);
        server.state.table("school.ranking").add(row);
    }

    /** Day training opens the ranking by its route: the day list comes most minutes first, with the user's own place. */
    @Test
    public void theDayRankingListsTheMostMinutesFirstAndTheUsersPlace() throws Exception {
        ranked(9001, "阿明", 30);
        ranked(9002, "小红", 50);
        // With 50, 30 and 10 minutes, the user's 10 is the lowest of three, which is why place "3"
        // is awaited below.
        ranked(user.id, "learner", 10);
        ARouter.getInstance().build("/sch/user/rank/RankingListActivity").navigation();
        RankingListActivity ranking = opened(RankingListActivity.class);

        // The list is looked up inside the wait because it may not be there yet; three items mean
        // all the seeded rows have been bound.
        await(() -> {
            View list = ranking.findViewById(R.id.sch_rank_recy);
            return list != null && ((RecyclerView) list).getAdapter().getItemCount() == 3;
        });
        TextView place = ranking.findViewById(R.id.sch_rank_tv_ranking);
        await(() -> "3".equals(place.getText().toString()));
        RecyclerView list = ranking.findViewById(R.id.sch_rank_recy);
        // RecyclerView creates its rows only on layout, so it must be measured with zero
        // (unspecified) specs and laid out at 1080 by 1920 before getChildAt can return row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.sch_item_ranking_name)).getText().toString());
    }

    /** The user leaves the ranking before the user's own place comes: the late answer is dropped with the page, not handled on it. */
    @Test
    public void aPlaceThatComesAfterTheRankingIsLeftReachesNoPageThatIsGone() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // The handler blocks on the latch for at most five seconds, so the place answer cannot go
        // out before the screen is gone.
        server.router.get("wxDayParctice/userRankingInfo", request -> {
            left.await(5, TimeUnit.SECONDS);
            return "{\"code\":0,\"message\":\"success\",\"data\":{\"username\":\"learner\",\"imgUrl\":\"\",\"order\":1}}";
        });
        ARouter.getInstance().build("/sch/user/rank/RankingListActivity").navigation();
        // The screen is built from the intent the route started and taken through setup, pause,
        // stop and destroy before the latch is released.
        Robolectric.buildActivity(RankingListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause().stop().destroy();
        left.countDown();
        // Ten rounds of a 100 ms sleep and a main-looper idle give the late answer about a second
        // to arrive and be delivered.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tag's logs are the failure message, so a failing run shows what was logged.
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("ConsumerObserver")), ShadowLog.getLogsForTag("ConsumerObserver").isEmpty());
    }
}
