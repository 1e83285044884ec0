/*
 * Shows the user's coupon redemption history as a list. initView sets up the title bar, the back
 * button and a ViewSwitcher over the content frame, then starts the first load. loadCoupons asks
 * the view model for the records and refills the coupons list that the adapter was built on.
 * Because initView reads viewModel, initViewModel must run before it, and initRecyclerView must
 * run after it so that the adapter already exists.
 */
package com.evdanix.app.net.school.ui.user.coupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.main.adapter.SchCouponDetailAdapter;
import com.evdanix.app.net.school.viewmodel.SchCouponDetailVM;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sch/user/coupon/SchCouponDetailActivity")
public class SchCouponDetailActivity extends DuiaBaseActivity {

    /**
     * The adapter is given this same instance. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current records.
     */
    private List<SchCouponDetailHttpBean> coupons = new ArrayList<>();
    private SchCouponDetailAdapter adapter;
    private SchCouponDetailVM viewModel;
    private TextView titleView;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_coupon_detail;
    }

    @Override
    public void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.sch_bar_title);
        titleView.setText("兑换明细");
        adapter = new SchCouponDetailAdapter(coupons, this);
        findViewById(R.id.sch_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.sch_fl_content);
        ViewSwitcher viewSwitcher = new ViewSwitcher(frameLayout, R.id.sch_coupon_detail_recy);
        // The switcher is registered before any of the show...State calls below.
        setViewSwitcher(viewSwitcher);
        showContentState();
        // This dereferences viewModel, so it throws if initViewModel has not run yet.
        loadCoupons();
    }

    private void loadCoupons() {
        viewModel.queryCouponDetailInfo(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(this))
                .subscribe(new ConsumerObserver<List<SchCouponDetailHttpBean>>(new Consumer<List<SchCouponDetailHttpBean>>() {
                    @Override
                    public void accept(List<SchCouponDetailHttpBean> couponDetailHttpBeans) throws Exception {
                        // A null result leaves the list and the current state untouched. An empty
                        // list goes on and ends in the empty state: it is cleared, nothing is
                        // added and the count is 0.
                        if (couponDetailHttpBeans == null) return;
                        showContentState();
                        coupons.clear();
                        coupons.addAll(couponDetailHttpBeans);
                        adapter.notifyDataSetChanged();
                        // The count is checked after the refill, so the empty state replaces the
                        // content state set just above.
                        if (adapter.getItemCount() == 0) showEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request leaves the previously loaded records in the list and
                        // only switches the visible state.
                        showErrorState();
                    }
                }));
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchCouponDetailVM.class);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        recyclerView = (RecyclerView) findViewById(R.id.sch_coupon_detail_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created in initView. If this ran first, a null adapter would be set.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReload(int id) {
        super.onReload(id);
        // Retrying from the switcher's other states reruns the same request.
        loadCoupons();
    }
}
