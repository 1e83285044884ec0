package com.evdanix.app.net.school.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.user.post.MyPostActivity;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The main screen as the launcher reaches it. */
@RunWith(RobolectricTestRunner.class)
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

    /** The home tab shows the signed-in user's day from the back end: tasks done of the day's tasks and the bonus. */
    @Test
    public void theHomeTabShowsTheUsersDayFromTheServer() throws Exception {
        Map<String, Object> account = signIn(server, server.state.addUser("13800000001", "home", "pw"));
        account.put("finishedTaskNum", 1);
        account.put("totalTaskNum", 3);
        account.put("balance", 12.5);

        SchMainActivity main = firstStart(0);
        TextView progress = main.findViewById(R.id.sch_task_progress_txt);
        await(() -> "1/3".equals(progress.getText().toString()));
        TextView money = main.findViewById(R.id.sch_money_amount);
        assertEquals("12.50", money.getText().toString());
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

    /** The VIP tab's notice tile opens "my posts" with its two lists, the posts first, the collections a tap away. */
    @Test
    public void theVipTabsNoticeTileOpensMyPostsWithItsTwoLists() throws Exception {
        SchMainActivity main = firstStart(0);
        click(main, R.id.sch_main_tab_vip);
        click(main, R.id.sch_notice);
        MyPostActivity posts = opened(MyPostActivity.class);
        ViewGroup content = posts.findViewById(R.id.sch_invitation_content);
        assertTrue(content.findViewById(R.id.fragment_mine_post_rv).isShown());
        click(posts, R.id.ssx_my_collect);
        assertTrue(content.findViewById(R.id.fragent_mine_collect_vp).isShown());
        assertFalse(content.findViewById(R.id.fragment_mine_post_rv).isShown());
    }

    /** The launcher on a first start, the permissions granted, the subject at position picked on the welcome screen. */
    private static SchMainActivity firstStart(int position) throws Exception {
        return firstStart(position, screen -> { });
    }

    private static List<Fragment> tabs(SchMainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabBaseFragment) tabs.add(fragment);
        }
        return tabs;
    }
}
