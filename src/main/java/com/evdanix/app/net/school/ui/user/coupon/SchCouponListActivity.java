/*
 * Shows the coupon exchange screen: the user's balance, the total coupon amount and a list of
 * coupons that can be redeemed. loadCoupons is the one refresh path. It runs from initView, after
 * a successful exchange or a "-2" failure, on reload, and when the adapter reports that a
 * countdown has finished. Tapping a coupon reaches exchangeCoupon through the adapter's click
 * callback. The title bar action opens the detail screen by its route path, and the rule link
 * opens a dialog whose text comes from online config. The coupons list is shared with the adapter
 * and refilled in place.
 */
package com.evdanix.app.net.school.ui.user.coupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchCouponListHttpBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.dialog.RegulationDialog;
import com.evdanix.app.net.school.ui.main.adapter.SchCouponListAdapter;
import com.evdanix.app.net.school.viewmodel.SchCouponListVM;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.pysun.http.ApiException2;
import com.pysun.http.ConsumerObserver;
import com.pysun.http.HttpResponse;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/sch/user/coupon/SchCouponListActivity")
public class SchCouponListActivity extends DuiaBaseActivity implements View.OnClickListener, SchCouponListAdapter.CouponClickListener,
        SchCouponListAdapter.CountdownListener {

    /**
     * The adapter is given this same instance, so clearing and refilling it in place is what
     * updates the rows.
     */
    private List<SchCouponListHttpBean.CouponsBean> coupons = new ArrayList<>();
    private SchCouponListAdapter adapter;
    private SchCouponListVM viewModel;
    private TextView titleView;
    private TextView actionView;
    private TextView balanceView;
    private TextView totalMoneyView;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_coupon_list;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchCouponListVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.sch_bar_title);
        actionView = (TextView) findViewById(R.id.sch_bar_action_text);
        titleView.setText("兑换优惠券");
        actionView.setText("明细");
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(this);
        findViewById(R.id.sch_coupon_rule).setOnClickListener(this);
        findViewById(R.id.sch_bar_back).setOnClickListener(this);
        balanceView = (TextView) findViewById(R.id.sch_coupon_tv_surplus);
        totalMoneyView = (TextView) findViewById(R.id.sch_coupon_tv_total_money);
        // This activity is passed as both the click listener and the countdown listener, which is
        // how onCouponClick and onCountdownFinished get called.
        adapter = new SchCouponListAdapter(this, coupons, this, this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.sch_fl_content);
        ViewSwitcher viewSwitcher = new ViewSwitcher(frameLayout, R.id.sch_coupon_recy);
        setViewSwitcher(viewSwitcher);
        showContentState();
        loadCoupons();
    }

    private void loadCoupons() {
        viewModel.querySchCoupon(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(this))
                .subscribe(new ConsumerObserver<SchCouponListHttpBean>(new Consumer<SchCouponListHttpBean>() {
                    @Override
                    public void accept(SchCouponListHttpBean data) throws Exception {
                        if (data == null) return;
                        showContentState();
                        // The fixed locale and %.2f give two decimals with a dot. For example, a
                        // balance of 12.5 shows as "12.50" on any device locale.
                        balanceView.setText(String.format(Locale.CHINA, "%.2f", data.getBalance()));
                        totalMoneyView.setText(String.format(Locale.CHINA, "%.2f", data.getCouponAmount()));
                        coupons.clear();
                        // A missing coupon list is replaced with an empty one, so addAll does not
                        // fail. The balance and total are still shown, and the empty state
                        // follows.
                        if (data.getCoupons() == null) {
                            data.setCoupons(new ArrayList<>());
                        }
                        coupons.addAll(data.getCoupons());
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) showEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showErrorState();
                    }
                }));
    }

    /**
     * Sends the user id, the stored id and the coupon's money value. A success toasts and reloads,
     * so the balance and the list reflect the exchange.
     */
    private void exchangeCoupon(int moneyId, int money) {
        viewModel.querySchCouponPage(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(this), money)
                .subscribe(new ConsumerObserver<>(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(HttpResponse<String> resp) throws Exception {
                        // The response body is not read; any successful emission counts as a
                        // completed exchange.
                        Toast.makeText(SchCouponListActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        loadCoupons();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException2 codes "-1" and "-2" give feedback. Both toast the
                        // server message, and "-2" also reloads the list. Any other error changes
                        // nothing on screen.
                        if (throwable instanceof ApiException2) {
                            ApiException2 exception2 = (ApiException2) throwable;
                            if ("-1".equals(exception2.getCode())) {
                                Toast.makeText(getApplicationContext(), exception2.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if ("-2".equals(exception2.getCode())) {
                                Toast.makeText(getApplicationContext(), exception2.getMessage(), Toast.LENGTH_SHORT).show();
                                loadCoupons();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onCouponClick(int moneyId, int money) {
        // The analytics event is sent before the exchange request starts, whatever its outcome.
        MobclickAgent.onEvent(this, "DH_QDH");
        exchangeCoupon(moneyId, money);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.sch_bar_back == id) {
            finish();
        } else if (R.id.sch_coupon_rule == id) {
            MobclickAgent.onEvent(this, "DH_DHGZ");
            // The dialog gets type 1 and the rule text read from the online config key
            // "Redeem_coupons_Redemption_rules".
            RegulationDialog.newInstance(1, ConfigManager.getInstance().getConfigValue(this,
                    "Redeem_coupons_Redemption_rules")).show(getSupportFragmentManager(), "RegulationDialog");
        } else if (R.id.sch_bar_action_text == id) {
            MobclickAgent.onEvent(this, "DH_YHQMX");
            // This path must match the @Route on SchCouponDetailActivity for the navigation to
            // resolve.
            ARouter.getInstance().build("/sch/user/coupon/SchCouponDetailActivity").navigation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the page event is
        // counted more than once per visit.
        MobclickAgent.onEvent(this, "DHYHQ_page");
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        recyclerView = (RecyclerView) findViewById(R.id.sch_coupon_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from initView, so that method must run before this one.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReload(int id) {
        super.onReload(id);
        loadCoupons();
    }

    @Override
    public void onCountdownFinished() {
        // When a coupon's countdown ends, the whole screen is reloaded so the list and amounts
        // match the server again.
        loadCoupons();
    }
}
