/*
 * Shows the user's bonus detail, fetched through the view model with the current user id and a
 * stored id. The totals are written as two-decimal text and the detail rows go into a list shared
 * with a RecyclerView adapter. loadData refills that list in place and notifies the adapter. A
 * ViewSwitcher over the content frame moves between content, empty and error states, and a retry
 * repeats the same request.
 */
package com.evdanix.app.net.school.ui.user.bonus;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchBonusDetailedHttpBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.main.adapter.SchBonusDetailedAdapter;
import com.evdanix.app.net.school.viewmodel.SchBonusDetailedVM;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 奖励金明细
 */
@Route(path = "/sch/user/bonus/SchBonusDetailedActivity")
public class SchBonusDetailedActivity extends DuiaBaseActivity {

    private RecyclerView recyclerView;
    private ImageView backIcon;
    private TextView titleText;
    private TextView totalText;
    private TextView surplusText;
    private SchBonusDetailedVM viewModel;
    /**
     * The adapter is built on this very list, so it is only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<SchBonusDetailedHttpBean.AwardDetailsBean> awardDetails = new ArrayList<>();
    private SchBonusDetailedAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_bonus_detailed;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchBonusDetailedVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        titleText = findViewById(R.id.sch_bar_title);
        backIcon = findViewById(R.id.sch_bar_back);
        // The adapter is created before loadData at the end of this method, so the success
        // callback always has an adapter to notify.
        adapter = new SchBonusDetailedAdapter(this, awardDetails);
        surplusText = findViewById(R.id.sch_bonus_detailed_tv_surplus);
        totalText = findViewById(R.id.sch_bonus_detailed_tv_total_money);
        titleText.setText("奖励金明细");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout container = findViewById(R.id.sch_fl_content);
        setViewSwitcher(new ViewSwitcher(container, R.id.sch_bonus_detailed_recy));
        // Content is shown while the request is running; the callbacks may later switch to the
        // empty or error state.
        showContentState();
        loadData();
    }

    private void loadData() {
        viewModel.loadUserDetail(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(this)).subscribe(new ConsumerObserver<>(new Consumer<SchBonusDetailedHttpBean>() {
            @Override
            public void accept(SchBonusDetailedHttpBean schBonusDetailedHttpBean) throws Exception {
                // A null response leaves the current state and rows as they are.
                if (schBonusDetailedHttpBean == null)
                    return;
                showContentState();
                // "%.2f" rounds to two places, so 12.5 becomes "12.50"; Locale.CHINA fixes the
                // decimal separator as a period.
                totalText.setText(String.format(Locale.CHINA, "%.2f", schBonusDetailedHttpBean.getTotalAmount()));
                surplusText.setText(String.format(Locale.CHINA, "%.2f", schBonusDetailedHttpBean.getExchangeAmount()));
                // Clearing first stops a retry from adding the same rows twice.
                awardDetails.clear();
                awardDetails.addAll(schBonusDetailedHttpBean.getAwardDetails());
                adapter.notifyDataSetChanged();
                // The emptiness check comes after the totals are set, so a response with zero
                // award details still shows its amounts behind the empty state.
                if (adapter.getItemCount() == 0) {
                    showEmptyState();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure of the request switches to the error state, from which onRetry loads
                // again.
                showErrorState();
            }
        }));
    }

    @Override
    public void setupRecycler() {
        super.setupRecycler();
        recyclerView = findViewById(R.id.sch_bonus_detailed_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry(int id) {
        super.onRetry(id);
        // Every retry repeats the same request, whatever the id.
        loadData();
    }
}
