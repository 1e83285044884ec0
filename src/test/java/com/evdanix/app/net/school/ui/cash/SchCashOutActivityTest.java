package com.evdanix.app.net.school.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchCashOutActivityTest extends SchoolTestSupport.SignedIn {

    @Before
    public void giveABalanceAndTiers() {
        account.put("balance", 30.0);
        account.put("studyTime", 3.0);
        tier(10, 5);
        tier(50, 5);
    }

    private void tier(int amount, int stock) {
        Map<String, Object> tier = new LinkedHashMap<>();
        tier.put("sku", SchoolTestSupport.SKU);
        tier.put("amount", amount);
        tier.put("stock", stock);
        tier.put("vipOnly", false);
        server.state.table("school.tiers").add(tier);
    }

    /** My bonus opens cash-out with the balance; the first tier the balance covers is cashed and the result screen says so. */
    @Test
    public void aBoundUserCashesTheFirstAffordableTier() throws Exception {
        user.extra.put("wxOpenId", "wx-open-2");
        ARouter.getInstance().build("/sch/cash/SchCashOutActivity").withDouble("balance", 30.0).navigation();
        SchCashOutActivity cashOut = opened(SchCashOutActivity.class);
        TextView total = cashOut.findViewById(R.id.sch_cash_total);
        TextView bind = cashOut.findViewById(R.id.sch_cash_out_wx);
        await(() -> "30.00".equals(total.getText().toString()) && "已绑定".equals(bind.getText().toString()));

        click(cashOut, R.id.shc_tv_go_cash_out);
        await(() -> server.state.table("school.withdrawals").size() == 1);
        // the answer reaches the screen after the back end has recorded the withdrawal
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(20.0, ((Number) account.get("balance")).doubleValue(), 0.001);
        SchCashOutEndActivity end = opened(SchCashOutEndActivity.class);
        assertEquals("7个工作日内到账", ((TextView) end.findViewById(R.id.sch_tv_one_cash_end)).getText().toString());
    }

    /** Without WeChat bound the cash-out button stays off and nothing reaches the back end. */
    @Test
    public void anUnboundUserCannotCashOut() throws Exception {
        ARouter.getInstance().build("/sch/cash/SchCashOutActivity").withDouble("balance", 30.0).navigation();
        SchCashOutActivity cashOut = opened(SchCashOutActivity.class);
        TextView bind = cashOut.findViewById(R.id.sch_cash_out_wx);
        await(() -> "去绑定".equals(bind.getText().toString()));

        // The button has no listener: the tap sends nothing (no fixed wait for a request that may come).
        assertFalse(cashOut.findViewById(R.id.shc_tv_go_cash_out).performClick());
        assertEquals(0, server.state.table("school.withdrawals").size());
        assertEquals(30.0, ((Number) account.get("balance")).doubleValue(), 0.001);
    }
}
