/*
 * Seeds three pull-new rows in the fake back end, two with the signed-in user as inviter and one
 * with another user, then opens the recommendations screen by route. It waits for the count to
 * read 2, checks that the count and share button are seen, and taps back.
 */
package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchRecommendationsActivityTest extends SchoolTestSupport.SignedIn {

    /**
     * The user centre's new-people row opens the recommendations by its route: it shows how many new users the user
     * brought, and its share button; back closes it.
     */
    @Test
    public void theRecommendationsShowHowManyNewUsersTheUserBrought() throws Exception {
        // user.id + 100 is a different inviter, so only two of the three rows belong to the user;
        // each row gets a fresh userId from nextId.
        for (long inviter : new long[]{user.id, user.id, user.id + 100}) {
            server.state.table("school.pullNew").add(Map.of("inviterId", inviter, "userId", server.state.nextId()));
        }
        ARouter.getInstance().build("/sch/user/SchRecommendationsActivity").withString("fromPage", "MY").navigation();
        SchRecommendationsActivity page = opened(SchRecommendationsActivity.class);
        TextView count = page.findViewById(R.id.sch_recommed_num);
        await(() -> "2".equals(count.getText().toString()));
        OnScreen.assertSeen(count);
        OnScreen.assertSeen(page.findViewById(R.id.sch_recommend_tv_share));
        // isFinishing is read right after the tap with no wait, so back must finish the activity
        // within that same main-thread pass.
        OnScreen.tap(page.findViewById(R.id.sch_recommend_img_back));
        assertTrue(page.isFinishing());
    }
}
