/*
 * Reaches the coupon list through my bonus, so coupons must be seeded in school.coupons first,
 * because openFromMyBonus waits for exactly two rows. One test checks a daily coupon's name, daily
 * stock and hour/minute count-down. The other taps a coupon and checks the exchange: the toast,
 * the stock taken from the stored row, and the reloaded balance and total. Before each test,
 * withdrawStatus is set to 0 on the account.
 */
package com.evdanix.app.net.school.ui.user.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.user.bonus.SchMyBonusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchCouponListActivityTest extends SchoolTestSupport.SignedIn {

    @Before
    public void allowWithdrawals() {
        account.put("withdrawStatus", 0);
    }

    /**
     * Stores a coupon row and returns the same map, so a test can later read what the back end
     * changed in it, such as stockNum. amount is always "20" and validity runs from now to 24
     * hours ahead.
     */
    private Map<String, Object> coupon(int id, String name, int dayStatus, int dayStock, int stock, double price) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", id);
        coupon.put("sku", SchoolTestSupport.SKU);
        coupon.put("name", name);
        coupon.put("amount", "20");
        coupon.put("price", price);
        coupon.put("startDate", System.currentTimeMillis());
        coupon.put("endDate", System.currentTimeMillis() + 86400000L);
        coupon.put("dayStatus", dayStatus);
        coupon.put("dayStockNum", dayStock);
        coupon.put("stockNum", stock);
        // as the adapter reads the clock (Robolectric fakes System.currentTimeMillis in the classes it loads);
        // 01:02:59 left, so the screen shows 01:02 however long the two screens take to load (up to 59 s)
        coupon.put("residueEndTime", new java.util.Date().getTime() + 3779000L);
        server.state.table("school.coupons").add(coupon);
        return coupon;
    }

    private SchCouponListActivity openFromMyBonus() throws Exception {
        ARouter.getInstance().build("/sch/user/bonus/SchMyBonusActivity").navigation();
        SchMyBonusActivity bonus = opened(SchMyBonusActivity.class);
        RecyclerView actions = bonus.findViewById(R.id.sch_bonus_recy);
        // My bonus lists three action rows, and the first is clicked to reach the coupon list.
        // Rows exist only after layout, hence layout() before the click.
        await(() -> actions.getAdapter().getItemCount() == 3);
        layout(actions);
        actions.getChildAt(0).performClick();
        SchCouponListActivity list = opened(SchCouponListActivity.class);
        RecyclerView rows = list.findViewById(R.id.sch_coupon_recy);
        await(() -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        return list;
    }

    /**
     * A RecyclerView creates child views only once measured and laid out; 1080×1920 exact is a
     * phone-size window. Idling the main looper then runs any posted work before the caller reads
     * or clicks the children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My bonus opens the coupon list: the back end's coupons, today's stock of a daily one and its count-down to the day's end. */
    @Test
    public void theListShowsTheCouponsAndCountsDownTheDailyOne() throws Exception {
        // dayStatus is 1, dayStockNum is 3 and stockNum is 50, so the row shows 3张, today's stock,
        // not the 50 total. Coupon 8 only fills the second row that openFromMyBonus waits for.
        coupon(7, "图书券", 1, 3, 50, 5);
        coupon(8, "课程券", 0, 0, 0, 5);
        View daily = ((RecyclerView) openFromMyBonus().findViewById(R.id.sch_coupon_recy)).getChildAt(0);
        assertEquals("图书券", text(daily, R.id.sch_item_coupon_name));
        assertEquals("3张", text(daily, R.id.sch_item_coupon_num));
        assertEquals("01", text(daily, R.id.sch_item_coupon_hh));
        assertEquals("02", text(daily, R.id.sch_item_coupon_mm));
    }

    /** A tap exchanges the coupon for bonus: the back end takes the price and a coupon, and the list reloads. */
    @Test
    public void aTapExchangesTheCouponForBonus() throws Exception {
        account.put("balance", 12.0);
        Map<String, Object> books = coupon(7, "图书券", 0, 0, 50, 5);
        coupon(8, "课程券", 0, 0, 0, 5);
        SchCouponListActivity list = openFromMyBonus();
        ((RecyclerView) list.findViewById(R.id.sch_coupon_recy)).getChildAt(0).performClick();
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // books is the same map held in the fake table, so the back end's change from 50 to 49 is
        // seen here. 49 is boxed as an Integer, so the stored value must be one too.
        assertEquals(49, books.get("stockNum"));
        TextView balance = list.findViewById(R.id.sch_coupon_tv_surplus);
        // The balance of 12.0 minus the price of 5 gives 7.00.
        await(() -> "7.00".equals(balance.getText().toString()));
        assertEquals("20.00", ((TextView) list.findViewById(R.id.sch_coupon_tv_total_money)).getText().toString());
    }
}
