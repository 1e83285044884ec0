package com.evdanix.app.net.school.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.app.net.school.ui.dialog.DrawCashGuideDialog;
import com.evdanix.app.net.school.ui.user.bonus.SchMyBonusActivity;
import com.evdanix.app.net.school.ui.user.post.MyPostActivity;
import com.evdanix.app.net.school.ui.web.KAgentWebVipActivity;
import com.evdanix.app.net.school.ui.web.WebViewActivity;
import com.evdanix.mock.view.MockExamOrderActivity;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.State;

/** The main screen as the launcher reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends SchoolTestSupport {

    /** First start: splash, the welcome screen's subjects from the back end, one picked, then the main screen and its three tabs. */
    @Test
    public void theLauncherReachesTheMainScreenAndItsTabsSwitch() throws Exception {
        SchMainActivity main = firstStart(1);
        assertEquals("英语六级", SubjectManager.getInstance().getCurrentBean(main).getSkuName());
        List<Fragment> tabs = tabs(main);
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0) instanceof SchHomeFragment);
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        assertEquals("听力", ((TextView) main.findViewById(R.id.sch_home_tv_current_subject)).getText().toString());

        click(main, R.id.sch_main_tab_vip);
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        click(main, R.id.sch_main_tab_user);
        assertFalse(tabs.get(2).isHidden());
        assertTrue(tabs.get(1).isHidden());
    }

    /**
     * The home tab shows the signed-in user's day from the back end (tasks done of the day's tasks, the bonus) and the
     * subject's goods, cheapest first, and again when pulled down; the user centre shows the user's balance.
     */
    @Test
    public void theHomeTabShowsTheUsersDayAndTheSubjectsGoodsAndTheUserCentreTheBalance() throws Exception {
        Map<String, Object> account = signIn(server, server.state.addUser("13800000001", "home", "pw"));
        account.put("finishedTaskNum", 1);
        account.put("totalTaskNum", 3);
        account.put("balance", 12.5);
        // less than a yuan apart, the dearer first: shown cheapest first all the same
        goods(SKU, "四级全程班", 129.9);
        goods(SKU, "四级冲刺班", 129.2);
        goods(2, "六级全程班", 199.0);

        SchMainActivity main = firstStart(0);
        TextView progress = main.findViewById(R.id.sch_task_progress_txt);
        await(() -> "1/3".equals(progress.getText().toString()));
        TextView money = main.findViewById(R.id.sch_money_amount);
        assertEquals("12.50", money.getText().toString());
        // Pulled down, the home loads the user's day again.
        account.put("finishedTaskNum", 2);
        ((SchHomeFragment) tabs(main).get(0)).onRefresh((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.sch_home_refresh));
        await(() -> "2/3".equals(progress.getText().toString()));
        ViewGroup goods = main.findViewById(R.id.sch_buy_goods_limit);
        await(() -> goods.getChildCount() == 2);
        assertEquals("四级冲刺班", ((TextView) goods.getChildAt(0).findViewById(R.id.sch_good_title)).getText().toString());
        assertEquals("四级全程班", ((TextView) goods.getChildAt(1).findViewById(R.id.sch_good_title)).getText().toString());

        click(main, R.id.sch_main_tab_user);
        TextView balance = main.findViewById(R.id.sch_my_tv_total_money);
        await(() -> main.getString(R.string.sch_gold_total_user, 12.5).equals(balance.getText().toString()));
    }

    /**
     * The first home load shows the cash-out guide over the home's bonus; a tap on it opens my bonus and closes it.
     * A later start loads the home without it.
     */
    @Test
    public void theCashOutGuideShowsOnceOverTheBonusAndATapOpensMyBonus() throws Exception {
        signIn(server, server.state.addUser("13800000002", "guide", "pw"));
        SchMainActivity main = firstStart(0);
        FragmentManager dialogs = main.getSupportFragmentManager();
        await(() -> dialogs.findFragmentByTag("drawCashGuide") != null);
        DrawCashGuideDialog guide = (DrawCashGuideDialog) dialogs.findFragmentByTag("drawCashGuide");
        assertTrue(guide.getDialog().isShowing());
        // the bonus it lights up (the rows above it may still move as they load)
        View bonus = main.findViewById(R.id.sch_v_money);
        RectF lit = guide.getHighlightRect();
        assertEquals(bonus.getWidth() + "x" + bonus.getHeight(), (int) lit.width() + "x" + (int) lit.height());

        guide.getView().findViewById(R.id.clip_placeholder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogs.findFragmentByTag("drawCashGuide"));
        opened(SchMyBonusActivity.class);

        build(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idle();
        SchMainActivity again = opened(SchMainActivity.class);
        TextView progress = again.findViewById(R.id.sch_task_progress_txt);
        await(() -> "0/4".equals(progress.getText().toString()));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("drawCashGuide"));
    }

    /** A guest whose phone keeps its device id from the app opens 天宝信箱 from the user centre: the feedback page opens. */
    @Test
    public void aGuestOpensTheFeedbackMailboxFromTheUserCentre() throws Exception {
        SchMainActivity main = firstStart(0);
        shadowOf(main.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        int opened = FeedbackAPI.openedCount;
        OnScreen.tap(main.findViewById(R.id.sch_main_tab_user));
        View centre = main.getWindow().getDecorView();
        for (int i = 0; i < 5 && OnScreen.find(centre, "天宝信箱") == null; i++) {
            OnScreen.drag(centre, centre.getWidth() / 2f, centre.getHeight() * 0.8f, 0, -centre.getHeight() / 3f);
        }
        OnScreen.tap(centre, "天宝信箱");
        assertEquals(opened + 1, FeedbackAPI.openedCount);
    }

    /**
     * Another subject picked from the home tab's switcher shows on the home tab, and its subject list offers the new
     * subject's courses; its close X closes it.
     */
    @Test
    public void aSubjectPickedFromTheSwitcherShowsOnTheHomeTab() throws Exception {
        SchMainActivity main = firstStart(0);
        OnScreen.tap(main.findViewById(R.id.sch_home_ic_nav_sku_switcher));
        RecyclerView skus = main.findViewById(R.id.sch_main_sku_list);
        await(() -> skus.getAdapter().getItemCount() == 4 && skus.findViewHolderForAdapterPosition(2) != null);
        pickSubject(skus, 2);

        TextView subject = main.findViewById(R.id.sch_home_tv_current_subject);
        assertEquals("综合素质", subject.getText().toString());
        OnScreen.tap(subject);
        SwitchSubjectActivity switcher = opened(SwitchSubjectActivity.class);
        assertEquals(List.of("综合素质", "教育知识"), OnScreen.texts(switcher.findViewById(R.id.ssx_fl_subjects)));
        OnScreen.tap(switcher.findViewById(R.id.ssx_iv_subject_close));
        assertTrue(switcher.isFinishing());
    }

    /**
     * The home counts the days to the subject's exam: to its set date on a first start; on a later start, with the
     * exam now expected in a month, to the 15th of that month.
     */
    @Test
    public void theHomeShowsTheDaysToASetExamDateAndToAnExpectedMonth() throws Exception {
        server.state.table("qbank.exams").clear();
        Map<String, Object> exam = exam(LocalDate.now().plusDays(45), false);
        server.state.table("qbank.exams").add(exam);
        assertEquals("距离考试还有45天", countdown(firstStart(0)));

        LocalDate expected = LocalDate.now().plusDays(100);
        exam.putAll(exam(expected, true));
        build(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idle();
        long days = ChronoUnit.DAYS.between(LocalDate.now(), expected.withDayOfMonth(15));
        assertEquals("距离考试还有" + days + "天", countdown(opened(SchMainActivity.class)));
    }

    /** The user centre's open-VIP entry opens the VIP goods page of the subject (app type 45's table holds sku 8's goods). */
    @Test
    public void theOpenVipEntryOpensTheSubjectsVipGoodsPage() throws Exception {
        SchMainActivity main = firstStart(3);
        click(main, R.id.sch_main_tab_user);
        click(main, R.id.sch_my_rl_open_vip);
        ViewGroup content = opened(KAgentWebVipActivity.class).findViewById(R.id.sch_fl_web_content);
        WebView web = (WebView) content.getChildAt(0);
        // A user signed in without a token yet has the sign-in checked first.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://item.vendor.example/b/97.html?appType=45&"));
    }

    /** A home banner that links a page opens that page in the web screen. */
    @Test
    public void aHomeBannerOpensItsLinkInTheWebScreen() throws Exception {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", server.state.nextId());
        banner.put("sku", SKU);
        banner.put("position", 2);
        banner.put("type", 10);
        banner.put("typeContent", "https://m.evdanix.com/activity/spring.html");
        banner.put("image", "https://tu.learnhub.example/banner/spring.png");
        server.state.table("start.banners").add(banner);

        SchMainActivity main = firstStart(0);
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.sch_home_banner)).getChildAt(0);
        await(() -> pages.getAdapter() != null);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        pages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = opened(WebViewActivity.class).findViewById(R.id.ssx_web_activity_content);
        assertEquals("https://m.evdanix.com/activity/spring.html", shadowOf(web).getLastLoadedUrl());
    }

    /** With a subject chosen, a "/service" link opens the main screen on the user centre (extra_select_index 2). */
    @Test
    public void aServiceLinkOpensTheUserCentre() throws Exception {
        firstStart(0);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("evdanix://app/service"));
        build(SplashActivity.class, link);
        shadowOf(Looper.getMainLooper()).idle();

        SchMainActivity main = opened(SchMainActivity.class);
        assertEquals(2, main.getIntent().getIntExtra("extra_select_index", -1));
        List<Fragment> tabs = tabs(main);
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(2).isHidden());
    }

    /**
     * The VIP tab's entry opens "my posts" at a phone's size: its two tabs, my topic in the posts list, and a tap on
     * 我的收藏 shows the topic I collected.
     */
    @Test
    public void theVipTabsEntryOpensMyPostsWithItsTwoLists() throws Exception {
        State.User user = server.state.addUser("13800000003", "posts", "pw");
        signIn(server, user);
        ForumTestSupport.topic(server, user, "我的听力计划", "每天两小时");
        Map<String, Object> kept = ForumTestSupport.topic(server, server.state.addUser("13800000004", "mei", "pw"), "作文模板", "三个");
        Map<String, Object> collect = new LinkedHashMap<>();
        collect.put("id", server.state.nextId());
        collect.put("uid", user.id);
        collect.put("topicId", kept.get("id"));
        server.state.table("forum.collects").add(collect);
        SchMainActivity main = firstStart(0);
        click(main, R.id.sch_main_tab_vip);
        OnScreen.tap(main.getWindow().getDecorView(), "我的帖子");

        View posts = opened(MyPostActivity.class).getWindow().getDecorView();
        await(() -> OnScreen.texts(posts).contains("我的听力计划"));
        assertTrue(OnScreen.texts(posts).containsAll(List.of("我的帖子", "我的收藏")));
        OnScreen.tap(posts, "我的收藏");
        await(() -> OnScreen.texts(posts).contains("作文模板"));
        assertFalse(OnScreen.texts(posts).contains("我的听力计划"));
    }

    /**
     * 模考 on the home opens the subject's one open mock exam (without its live block, as it has no live class), where
     * 预约 signs the user up; 模考 on the VIP tab opens it again, signed up.
     */
    @Test
    public void theMockTilesOpenTheSubjectsMockExamWhereTheUserSignsUp() throws Exception {
        State.User user = server.state.addUser("13800000005", "mock", "pw");
        signIn(server, user);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("openMockExamId", 71);
        exam.put("mockExamId", 171);
        exam.put("mockType", 0);
        exam.put("skuId", SKU);
        exam.put("name", "四级模考");
        exam.put("paperId", 9);
        exam.put("examStartTime", System.currentTimeMillis() + 86_400_000L);
        exam.put("reportTime", System.currentTimeMillis() + 2 * 86_400_000L);
        server.state.table("extras.openMockExams").add(exam);
        SchMainActivity main = firstStart(0);

        // The launcher's permission request, still on the started list.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        OnScreen.tap(main.getWindow().getDecorView(), "模考");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        View page = opened(MockExamOrderActivity.class).getWindow().getDecorView();
        await(() -> OnScreen.texts(page).containsAll(List.of("四级模考", "等待考试", "预约")));
        // An exam with no live class hides the live block with its texts.
        assertFalse(OnScreen.texts(page).contains("未开始"));
        OnScreen.tap(page, "预约");
        await(() -> OnScreen.texts(page).containsAll(List.of("已预约", "预约人数   1")));
        Map<String, Object> signUp = server.state.table("extras.mockAppointments").get(0);
        assertEquals(user.id, ((Number) signUp.get("userId")).longValue());
        assertEquals(71, signUp.get("openMockExamId"));

        OnScreen.tap(main.findViewById(R.id.sch_main_tab_vip));
        OnScreen.tap(main.getWindow().getDecorView(), "模考");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        View again = opened(MockExamOrderActivity.class).getWindow().getDecorView();
        await(() -> OnScreen.texts(again).containsAll(List.of("四级模考", "已预约")));
    }

    /** The first course's exam (its question bank subject, 听力's) on the date, or expected in its month. */
    private static Map<String, Object> exam(LocalDate date, boolean expected) {
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("subId", 102L);
        exam.put("examTime", date.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        exam.put("expected", expected);
        return exam;
    }

    /** The home's exam countdown as seen. */
    private static String countdown(SchMainActivity main) throws Exception {
        TextView countdown = main.findViewById(R.id.sch_exam_distance_date);
        await(() -> countdown.getText().toString().startsWith("距离考试还有"));
        OnScreen.assertSeen(countdown);
        return countdown.getText().toString();
    }

    /** The launcher on a first start, the permissions granted, the subject at position picked on the welcome screen. */
    private static SchMainActivity firstStart(int position) throws Exception {
        return firstStart(position, screen -> { });
    }

    private void goods(int sku, String name, double price) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", server.state.nextId());
        row.put("skuId", sku);
        row.put("courseType", 1);
        row.put("name", name);
        row.put("costPrice", price);
        server.state.table("school.goods").add(row);
    }

    private static List<Fragment> tabs(SchMainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabBaseFragment) tabs.add(fragment);
        }
        return tabs;
    }
}
