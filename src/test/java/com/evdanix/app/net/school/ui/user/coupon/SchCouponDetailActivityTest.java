/*
 * Puts one coupon owned by the signed-in user into the fake back end's school.userCoupons, opens
 * the exchange detail by route, and checks that its single list row shows that coupon's amount.
 */
package com.evdanix.app.net.school.ui.user.coupon;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchCouponDetailActivityTest extends SchoolTestSupport.SignedIn {

    /** The coupon list opens the exchange detail by its route; it lists the coupons the back end holds for the user. */
    @Test
    public void theDetailListsTheUsersCoupons() throws Exception {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("userId", user.id);
        coupon.put("sku", SchoolTestSupport.SKU);
        coupon.put("name", "图书券");
        // amount is the string "20", and the row is expected to show it unchanged, with no
        // decimals added.
        coupon.put("amount", "20");
        coupon.put("createTime", System.currentTimeMillis());
        coupon.put("startDate", System.currentTimeMillis());
        // 86400000 ms is 24 hours, so the dates run from now to one day ahead.
        coupon.put("endDate", System.currentTimeMillis() + 86400000L);
        server.state.table("school.userCoupons").add(coupon);

        ARouter.getInstance().build("/sch/user/coupon/SchCouponDetailActivity").navigation();
        SchCouponDetailActivity detail = opened(SchCouponDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.sch_coupon_detail_recy);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed layout bounds that follow let
        // the RecyclerView create its first child, which getChildAt(0) needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("20", ((TextView) rows.getChildAt(0).findViewById(R.id.sch_coupon_detail_money)).getText().toString());
    }
}
