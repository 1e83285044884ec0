/*
 * Shows two ranking pages in a ViewPager, one for type 0 and one for type 1, with two tab labels
 * above them. Tapping a label restyles both labels and their indicators, sends an analytics event
 * and moves the pager to the matching page, while the back button finishes the activity. The route
 * annotation registers this screen under a router path, and every resume sends a page-view event.
 */
package com.evdanix.app.net.school.ui.user.rank;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sch/user/rank/RankingListActivity")
public class RankingListActivity extends DuiaBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView dayTab, monthTab;
    private View dayIndicator, monthIndicator;
    private List<Fragment> fragments = new ArrayList<>();
    private RankingAdapter adapter;
    /**
     * Holds the last tapped tab, 0 for the day tab and 1 for the month tab; only onClick writes
     * it.
     */
    private int selectedTab; //0 day 1 month
    private TextView titleView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.sch_bar_title);
        titleView.setText("排行榜");
        dayTab = findViewById(R.id.sch_tvday);
        monthTab = findViewById(R.id.sch_tvmonth);
        dayTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        findViewById(R.id.sch_bar_back).setOnClickListener(this);
        dayIndicator = findViewById(R.id.sch_rank_day_view);
        monthIndicator = findViewById(R.id.sch_rank_month_view);
        viewPager = findViewById(R.id.sch_ranking_viewpager);
        // The list order is the page order. Index 0 holds the type 0 fragment and index 1 the type
        // 1 fragment, matching the setCurrentItem values used in onClick.
        fragments.add(RankingListFragment.newInstance(0));
        fragments.add(RankingListFragment.newInstance(1));
        adapter = new RankingAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch darkens its own label and shows its own indicator while greying the
        // other, so one indicator is visible after a tap.
        if (R.id.sch_tvday == id) {
            MobclickAgent.onEvent(this, "PHB_KTB");
            dayTab.setTextColor(getResources().getColor(R.color.sch_gray_33));
            dayIndicator.setVisibility(View.VISIBLE);
            monthTab.setTextColor(getResources().getColor(R.color.font_999));
            monthIndicator.setVisibility(View.GONE);
            selectedTab = 0;
            viewPager.setCurrentItem(0);
        } else if (R.id.sch_tvmonth == id) {
            MobclickAgent.onEvent(this, "PHB_KYB");
            dayTab.setTextColor(getResources().getColor(R.color.font_999));
            dayIndicator.setVisibility(View.GONE);
            monthTab.setTextColor(getResources().getColor(R.color.sch_gray_33));
            monthIndicator.setVisibility(View.VISIBLE);
            selectedTab = 1;
            viewPager.setCurrentItem(1);
        }else if (R.id.sch_bar_back == id) {
            finish();
        }
    }

    /**
     * Serves fragments by position from the list it was given, keeping that list reference, so its
     * count is the list size, two here.
     */
    public class RankingAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public RankingAdapter(FragmentManager fm,List<Fragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including a return from another screen, not only on first open.
        MobclickAgent.onEvent(this,"PHB_page");
    }
}
