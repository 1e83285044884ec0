package com.evdanix.app.net.school.ui.user.coupon;

import static com.evdanix.app.net.school.SchoolTestSupport.await;
import static com.evdanix.app.net.school.SchoolTestSupport.opened;
import static com.evdanix.app.net.school.SchoolTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class SchCouponDetailActivityTest {
    private StandInServer server;
    private State.User user;

    @Before
    public void startStandIn() throws Exception {
        server = SchoolTestSupport.start();
        user = server.state.addUser("13800138004", "shopper", "abc12345");
        signIn(server, user);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** The coupon list opens the exchange detail by its route; it lists the coupons the back end holds for the user. */
    @Test
    public void theDetailListsTheUsersCoupons() throws Exception {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("userId", user.id);
        coupon.put("sku", SchoolTestSupport.SKU);
        coupon.put("name", "图书券");
        coupon.put("amount", "20");
        coupon.put("createTime", System.currentTimeMillis());
        coupon.put("startDate", System.currentTimeMillis());
        coupon.put("endDate", System.currentTimeMillis() + 86400000L);
        server.state.table("school.userCoupons").add(coupon);

        ARouter.getInstance().build("/sch/user/coupon/SchCouponDetailActivity").navigation();
        SchCouponDetailActivity detail = opened(SchCouponDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.sch_coupon_detail_recy);
        await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("20", ((TextView) rows.getChildAt(0).findViewById(R.id.sch_coupon_detail_money)).getText().toString());
    }
}
