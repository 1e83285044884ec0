package com.evdanix.app.net.school.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.app.net.school.ui.user.bonus.SchMyBonusActivity;
import com.evdanix.app.net.school.ui.web.KAgentWebVipActivity;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchCashOutActivityTest extends SchoolTestSupport.SignedIn {

    @Before
    public void giveABalanceAndTiers() {
        account.put("balance", 30.0);
        account.put("studyTime", 3.0);
        tier(10, 5);
        tier(50, 5);
    }

    private Map<String, Object> tier(int amount, int stock) {
        Map<String, Object> tier = new LinkedHashMap<>();
        tier.put("sku", SchoolTestSupport.SKU);
        tier.put("amount", amount);
        tier.put("stock", stock);
        tier.put("vipOnly", false);
        server.state.table("school.tiers").add(tier);
        return tier;
    }

    /**
     * From the launcher: the first home's cash-out guide tapped opens my bonus, 去提现 the cash-out page (its rules
     * shown once, 我知道了); the VIP-only 30元 tier refused with a dialog whose 开通VIP opens the VIP page; the 20元 tier
     * picked over the first affordable one and 提现 tapped: the back end pays 20 and the result screen says so.
     */
    @Test
    public void aBoundUserCashesATierPickedFromTheLauncher() throws Exception {
        user.extra.put("wxOpenId", "wx-open-2");
        tier(20, 5);
        tier(30, 5).put("vipOnly", true);
        // someone's earlier withdrawal, which my bonus and cash-out show flipping by
        Map<String, Object> earlier = new LinkedHashMap<>(Map.of("userId", 0L, "sku", SchoolTestSupport.SKU, "nickName", "mei", "headPic", "", "amount", "10"));
        server.state.table("school.withdrawals").add(earlier);
        SchMainActivity main = firstStart(0, screen -> { });
        FragmentManager dialogs = main.getSupportFragmentManager();
        await(() -> dialogs.findFragmentByTag("drawCashGuide") != null);
        OnScreen.tap(((DialogFragment) dialogs.findFragmentByTag("drawCashGuide")).getView().findViewById(R.id.clip_placeholder));
        View bonus = opened(SchMyBonusActivity.class).getWindow().getDecorView();
        await(() -> OnScreen.find(bonus, "去提现") != null);
        OnScreen.tap(bonus, "去提现");

        SchCashOutActivity cashOut = opened(SchCashOutActivity.class);
        TextView bind = cashOut.findViewById(R.id.sch_cash_out_wx);
        await(() -> "已绑定".equals(bind.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        OnScreen.tap(((DialogFragment) cashOut.getSupportFragmentManager().findFragmentByTag("regulationDialog")).getView(), "我知道了");
        View screen = cashOut.getWindow().getDecorView();
        assertEquals("30.00", ((TextView) cashOut.findViewById(R.id.sch_cash_total)).getText().toString());
        // a VIP-only tier is refused: its dialog's 开通VIP opens the VIP page
        OnScreen.tap(screen, "30元");
        OnScreen.tap(screen, "提现");
        await(() -> cashOut.getSupportFragmentManager().findFragmentByTag("withdrawalOpenVipDialog") != null);
        TextView openVip = OnScreen.find(((DialogFragment) cashOut.getSupportFragmentManager().findFragmentByTag("withdrawalOpenVipDialog")).getView(), "开通VIP");
        assertEquals("开通VIP reads on one line", 1, openVip.getLineCount());
        OnScreen.tap(openVip);
        opened(KAgentWebVipActivity.class);
        assertEquals(1, server.state.table("school.withdrawals").size());
        OnScreen.tap(screen, "20元");
        // Screens started so far are passed over.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        OnScreen.tap(screen, "提现");
        await(() -> server.state.table("school.withdrawals").size() == 2);
        assertEquals("20", server.state.table("school.withdrawals").get(1).get("amount"));
        // the answer reaches the screen after the back end has recorded the withdrawal
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(10.0, ((Number) account.get("balance")).doubleValue(), 0.001);
        View end = opened(SchCashOutEndActivity.class).getWindow().getDecorView();
        assertTrue(OnScreen.texts(end).contains("7个工作日内到账"));
    }

    /**
     * A load the screen can't read (a tier of 15.5 yuan: it reads whole yuan) shows the error in place of the page;
     * once the back end lists whole yuan again, a tap on the error loads the page back with its tiers.
     */
    @Test
    public void aFailedLoadShowsTheErrorAndATapBringsThePageBack() throws Exception {
        Map<String, Object> odd = tier(15, 5);
        odd.put("amount", 15.5);
        ARouter.getInstance().build("/sch/cash/SchCashOutActivity").withDouble("balance", 30.0).navigation();
        SchCashOutActivity cashOut = opened(SchCashOutActivity.class);
        TextView total = cashOut.findViewById(R.id.sch_cash_total);
        RecyclerView tiers = cashOut.findViewById(R.id.sch_rv_cash);
        ViewGroup content = cashOut.findViewById(R.id.ssx_fl_content);
        await(() -> !total.isShown());
        View error = content.getChildAt(0);
        assertTrue(error.isShown());

        odd.put("amount", 15);
        error.performClick();
        await(() -> total.isShown() && tiers.getAdapter().getItemCount() == 3);
        assertFalse(error.isShown());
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
