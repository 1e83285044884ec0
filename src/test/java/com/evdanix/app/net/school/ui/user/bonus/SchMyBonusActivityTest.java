/*
 * Seeds the account's balance and finished-task count and two award rows, one earned and one
 * spent, then opens my bonus by route. It checks the balance at two decimals and the task ratio,
 * taps 明细, and on the detail screen checks the totals and that both award names appear.
 */
package com.evdanix.app.net.school.ui.user.bonus;

import static org.junit.Assert.assertEquals;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchMyBonusActivityTest extends SchoolTestSupport.SignedIn {

    /**
     * Adds one award row for the signed-in user and test SKU; type is 1 when money is above zero
     * and 2 otherwise, so the -3 spend below gets 2. detailBalance is 7.0 on every row.
     */
    private void award(String name, double money, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("sku", SchoolTestSupport.SKU);
        row.put("name", name);
        row.put("money", money);
        row.put("detailBalance", 7.0);
        row.put("type", money > 0 ? 1 : 2);
        row.put("createTime", time);
        server.state.table("school.awards").add(row);
    }

    /** The user centre opens my bonus by its route: the balance and tasks come from the back end; its detail (明细, tapped) lists the ins and outs. */
    @Test
    public void myBonusShowsTheBalanceAndItsDetailListsTheAwards() throws Exception {
        // 7.0 matches the awards below: 10 earned minus 3 spent.
        account.put("balance", 7.0);
        account.put("finishedTaskNum", 2);
        award("每日一练", 10, 1000L);
        award("兑换优惠券", -3, 2000L);
        ARouter.getInstance().build("/sch/user/bonus/SchMyBonusActivity").navigation();
        SchMyBonusActivity bonus = opened(SchMyBonusActivity.class);
        TextView balance = bonus.findViewById(R.id.sch_bonus_tv_reward);
        await(() -> "7.00".equals(balance.getText().toString()));
        assertEquals("(2/4)", ((TextView) bonus.findViewById(R.id.sch_bonus_training_num)).getText().toString());

        OnScreen.tap(bonus.getWindow().getDecorView(), "明细");
        SchBonusDetailedActivity detail = opened(SchBonusDetailedActivity.class);
        TextView total = detail.findViewById(R.id.sch_bonus_detailed_tv_total_money);
        // Both figures trace to the seeded awards: 10.00 is the one earned row, and 3.00 is the
        // size of the one spent row.
        await(() -> "10.00".equals(total.getText().toString()));
        assertEquals("3.00", ((TextView) detail.findViewById(R.id.sch_bonus_detailed_tv_surplus)).getText().toString());
        assertTrue(OnScreen.texts(detail.getWindow().getDecorView()).containsAll(List.of("每日一练", "兑换优惠券")));
    }
}
