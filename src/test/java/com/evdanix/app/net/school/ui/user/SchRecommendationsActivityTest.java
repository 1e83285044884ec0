package com.evdanix.app.net.school.ui.user;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchRecommendationsActivityTest extends SchoolTestSupport.SignedIn {

    /** The user centre's new-people row opens the recommendations by its route: it shows how many new users the user brought. */
    @Test
    public void theRecommendationsShowHowManyNewUsersTheUserBrought() throws Exception {
        for (long inviter : new long[]{user.id, user.id, user.id + 100}) {
            server.state.table("school.pullNew").add(Map.of("inviterId", inviter, "userId", server.state.nextId()));
        }
        ARouter.getInstance().build("/sch/user/SchRecommendationsActivity").withString("fromPage", "MY").navigation();
        TextView count = opened(SchRecommendationsActivity.class).findViewById(R.id.sch_recommed_num);
        await(() -> "2".equals(count.getText().toString()));
    }
}
