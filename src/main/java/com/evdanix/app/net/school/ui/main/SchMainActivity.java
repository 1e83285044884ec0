/*
 * Hosts three tab fragments in one container and switches them with show and hide, not replace.
 * initView reuses the fragments the manager restored or adds new hidden ones. onPostCreate and
 * onNewIntent then pick the tab from the intent. showTab sends unselect, exit, select and enter
 * callbacks, tracked by currentTab. EventBus events from the home tab toggle the sku list, switch
 * tabs and show one-time guide dialogs. The sku list, loaded through SchMainVM, feeds the chosen
 * sku's subjects back into the home fragment at index 0.
 */
package com.evdanix.app.net.school.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.event.ChapterItem;
import com.evdanix.app.duiacommon.event.CountHolder;
import com.evdanix.app.duiacommon.event.TopicItem;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.dialog.DrawCashGuideDialog;
import com.evdanix.app.net.school.ui.dialog.GuidPhaseDayTrainDialog;
import com.evdanix.app.net.school.ui.dialog.ShadowConfig;
import com.evdanix.app.net.school.ui.dialog.ShadowPair;
import com.evdanix.app.net.school.ui.main.side.NavigatorSkuAdapter;
import com.evdanix.app.net.school.viewmodel.SchMainVM;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the home, VIP and user-centre tabs, and the sku list that the home tab's
 * switcher opens. "extra_select_index" picks the tab it opens on; "goHome" brings it back to home.
 */
@Route(path = "/sch/ui/main/SchMainActivity")
public class SchMainActivity extends DuiaBaseActivity implements View.OnClickListener,
        NavigatorSkuAdapter.OnSkuSelectListener {
    /**
     * Read by tabIndex. Values outside 0 to 2 fall back to the home tab.
     */
    public static final String EXTRA_SELECT_INDEX = "extra_select_index";

    /**
     * Order matters: an index here is also the index into tabs, so position 0 must stay the home
     * tab, which several methods cast to SchHomeFragment.
     */
    private final int[] tabIds = {R.id.sch_main_tab_home, R.id.sch_main_tab_vip,
            R.id.sch_main_tab_user};
    private final List<TabBaseFragment> tabs = new ArrayList<>();
    /**
     * Starts at -1 so the first showTab call has no previous tab to send exit callbacks to.
     */
    private int currentTab = -1;
    private RecyclerView skuList;
    private NavigatorSkuAdapter skuAdapter;
    private SchMainVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_main_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchMainVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroy. All four subscribers run on the main thread.
        EventBus.getDefault().register(this);
        for (int tabId : tabIds) {
            findViewById(tabId).setOnClickListener(this);
        }
        skuList = findViewById(R.id.sch_main_sku_list);
        skuList.setLayoutManager(new LinearLayoutManager(this));
        skuAdapter = new NavigatorSkuAdapter(this, null);
        skuAdapter.setOnSkuSelectListener(this);
        skuList.setAdapter(skuAdapter);
        tabs.add(new SchHomeFragment());
        tabs.add(new SchVipFragment());
        tabs.add(new SchUserFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // After a recreation the fragment manager has already restored the tabs under these
            // tags. Reusing them keeps a second copy of each tab from being added to the
            // container.
            TabBaseFragment saved = (TabBaseFragment) getSupportFragmentManager().findFragmentByTag("sch_main_tab_" + i);
            if (saved != null) {
                tabs.set(i, saved);
            } else {
                // New tabs are added hidden. Only showTab decides which one is visible.
                transaction.add(R.id.sch_main_content, tabs.get(i), "sch_main_tab_" + i).hide(tabs.get(i));
            }
        }
        // commitNow runs the transaction right away, so the fragments are attached before loadSkus
        // and before onPostCreate calls showTab.
        transaction.commitNow();
        loadSkus();
    }

    /**
     * The tabs' views are made once the screen has started: the tab the intent asks for is shown
     * then, so its hooks find them.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On a fresh start currentTab is -1, so this always sends select and enter to the chosen
        // tab.
        showTab(tabIndex(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent, so later reads see the new extras.
        setIntent(intent);
        showTab(tabIndex(intent));
    }

    /**
     * Shows the tab at index and hides the others; the tabs hear which one was left, entered or
     * selected again.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                transaction.show(tabs.get(i));
            } else {
                transaction.hide(tabs.get(i));
            }
        }
        // Committed synchronously so the visibility change is done before the tab callbacks below
        // run.
        transaction.commitNow();
        for (TabBaseFragment tab : tabs) {
            tab.setCurrentTab(index);
        }
        // Trace: starting from -1, showTab(1) shows the VIP tab and sends it select and enter.
        // Tapping home then sends the VIP tab unselect and exit, and home select and enter.
        // Tapping home again only sends onTabReselected(0).
        if (index == currentTab) {
            tabs.get(index).onTabReselected(index);
            return;
        }
        if (currentTab >= 0) {
            tabs.get(currentTab).onTabUnselected(currentTab);
            tabs.get(currentTab).onTabExit(currentTab);
        }
        currentTab = index;
        tabs.get(index).onTabSelected(index);
        tabs.get(index).onTabEnter(index);
    }

    private int tabIndex(Intent intent) {
        // goHome takes priority over any index extra.
        if (intent.getBooleanExtra("goHome", false)) {
            return 0;
        }
        int index = intent.getIntExtra(EXTRA_SELECT_INDEX, 0);
        // For example, an index of 5 or -1 becomes 0.
        return index >= 0 && index < tabIds.length ? index : 0;
    }

    /**
     * The home tab was pulled down: the sku list is loaded again, and the home is handed the
     * current sku's subjects again, which reloads its data.
     */
    public void onHomeRefresh() {
        loadSkus();
        BigMainBean current = SubjectManager.getInstance().getBigMainBean(this);
        if (current != null) {
            ((SchHomeFragment) tabs.get(0)).setSubjects(current.getSubjectRelation());
        }
    }

    private void loadSkus() {
        // On success the list goes to the adapter. On failure the adapter gets null instead. Both
        // run inside the subscription that addDisposable keeps.
        addDisposable(viewModel.fetchMainSkus(this).subscribe(new Consumer<List<BigMainBean>>() {
            @Override
            public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                skuAdapter.updateData(bigMainBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                skuAdapter.updateData(null);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each id matches at most one tab. A view whose id is not in tabIds does nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    public void onSkuSelect(int sku, int position, BigMainBean bigMainBean) {
        // The list is hidden first. The home tab then receives the chosen sku's subject relation.
        skuList.setVisibility(View.GONE);
        ((SchHomeFragment) tabs.get(0)).setSubjects(bigMainBean.getSubjectRelation());
    }

    /**
     * The home tab's sku switcher was tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSwitcher(TopicItem event) {
        // Each event flips the list: visible becomes gone, and gone or invisible becomes visible.
        skuList.setVisibility(skuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A push asked for a tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTab(CountHolder event) {
        // Out-of-range values are dropped rather than clamped as tabIndex does.
        if (event.getValue() >= 0 && event.getValue() < tabIds.length) {
            showTab(event.getValue());
        }
    }

    /**
     * The home tab's tasks loaded: the cash-out guide shows once over the home's bonus, and a tap
     * on it goes where the bonus goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTasksLoaded(ChapterItem event) {
        // The flag is set before the dialog shows, so the guide never appears twice, even if this
        // dialog is dismissed at once.
        if (!SharedPrefsHelper.isFlagSet(this, "draw_cash_guide")) {
            SharedPrefsHelper.setFlag(this, "draw_cash_guide");
            View money = findViewById(R.id.sch_v_money);
            int[] loc = new int[2];
            money.getLocationOnScreen(loc);
            DrawCashGuideDialog dialog = new DrawCashGuideDialog();
            // Screen x and y go in the first two slots, and width and height in the last two. A
            // bonus view at (40, 900) sized 200×80 gives ShadowConfig(40, 900, 200, 80).
            dialog.setAnchor2(new ShadowConfig(loc[0], loc[1], money.getWidth(), money.getHeight()));
            // Tapping the guide forwards to the bonus view's own click handler.
            dialog.setClickListener(v -> money.performClick());
            dialog.show(getSupportFragmentManager(), "drawCashGuide");
        }
    }

    /**
     * The home tab measured its exercise entry: the daily-training guide shows over it once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuide(ShadowPair pair) {
        if (!SharedPrefsHelper.isGuideDialogShown(this)) {
            SharedPrefsHelper.setGuideDialogShown(this);
            GuidPhaseDayTrainDialog dialog = new GuidPhaseDayTrainDialog();
            // Only the first config of the pair is used.
            dialog.setAnchor2(pair.getFirst());
            dialog.show(getSupportFragmentManager(), "dayTrainGuide");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
