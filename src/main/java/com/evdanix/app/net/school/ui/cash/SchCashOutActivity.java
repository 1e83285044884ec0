/*
 * Screen for withdrawing a cash balance to a bound WeChat account. initView builds a four-column
 * amount grid over limitList and starts two loads. loadCashData combines the WeChat binding status
 * with the cash summary, then fills the labels, balance and amount options. It preselects the
 * first amount the balance covers, and updateButtons decides from the binding status, study time
 * and that selection whether withdrawing is enabled. The grid adapter, tap handling and
 * submitCashOut all read the shared fields limitList, balance and withdrawEnabled. Binding goes
 * through ShareSDK authorization into onComplete, and both a finished binding and a return from
 * the result screen call loadCashData again.
 */
package com.evdanix.app.net.school.ui.cash;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchAllCashBean;
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean;
import com.evdanix.app.net.school.bean.SchWithdrawLimitBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.customviews.ViewsFlipper;
import com.evdanix.app.net.school.ui.dialog.RegulationDialog;
import com.evdanix.app.net.school.ui.dialog.WithdrawalOpenVipDialog;
import com.evdanix.app.net.school.ui.main.adapter.SchWithdrawFlipperAdapter;
import com.evdanix.app.net.school.viewmodel.SchCashVM;
import com.evdanix.app.net.school.viewmodel.SchWechatVM;
import com.evdanix.ssx.lib_common.ui.dialog.CommCustomDialog;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ApiException2;
import com.pysun.http.ConsumerObserver;
import com.pysun.http.HttpResponse;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered under this ARouter path. The activity also acts as the ShareSDK listener, so WeChat
 * authorization results arrive in onComplete, onError and onCancel.
 */
@Route(path = "/sch/cash/SchCashOutActivity")
public class SchCashOutActivity extends DuiaBaseActivity implements View.OnClickListener, PlatformActionListener {
    Toolbar toolbar;

    private ObjectAnimator rotateAnimator;
    TextView totalView;
    TextView cashOutButton;
    TextView barOptionView;
    TextView wechatBindView;
    RecyclerView cashRecyclerView;
    private RecyclerView.Adapter cashAdapter;

    /**
     * Holds the chosen amount exactly as it appears as a key in amountLimit. loadCashData's
     * preselect and submitCashOut set it, and stopCashOutLoading empties it after each request.
     */
    private String selectedMoney;


    /**
     * Backs the amount grid. loadCashData rebuilds it on every load, and the isselect flags of its
     * beans mark the one chosen option.
     */
    private List<SchWithdrawLimitBean> limitList = new ArrayList<>();
    private int withdrawEnabled = -1;//是否可以提现 默认不允许 1-可以提现 -1-不可以提现
    /**
     * Last binding status passed to updateButtons, where 1 is treated as bound.
     */
    private int bindState = -1;
    private String rule;
    /**
     * Set inside the delayed Runnable rather than when it is posted, so later reloads in the same
     * activity instance do not queue the rules dialog again.
     */
    private boolean regulationShown = false;


    private TextView timeHintView;
    private TextView studyTimeView;
    private TextView withdrawTimeView;


    SchCashVM cashViewModel;

    private ConstraintLayout loadingLayout;
    private ConstraintLayout contentLayout;
    private ImageView loadingImage;

    SchWechatVM wechatViewModel;

    private ViewsFlipper flipper;
    private SchWithdrawFlipperAdapter flipperAdapter;
    private List<SchWithdrawInfoBean> withdrawInfoList = new ArrayList<>();

    /**
     * Filled by the generated injector from the "balance" extra and stays 0 without it. The grid
     * and the checks compare against balance, not this field.
     */
    @Autowired(name = "balance")
    public double passedBalance=0;
    /**
     * Server balance from the last successful loadCashData. The adapter and the tap handler
     * compare each whole-number amount against it.
     */
    public double balance=0;

    public SchCashOutActivity() { }

    @Override
    protected int getLayoutId() {
        return R.layout.sch_cash_out_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        cashViewModel = ViewModelProviders.of(this).get(SchCashVM.class);
        wechatViewModel = ViewModelProviders.of(this).get(SchWechatVM.class);
        // Runs the generated injector, which reads passedBalance from getIntent().
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The injector reads getIntent(), so the intent is replaced first. Otherwise re-injection
        // would read the old extra again.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.sch_img_back).setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.with(this).fullScreen(false).statusBarDarkFont(false).navigationBarColor(R.color.sch_white).statusBarColor(R.color.transenter).fitsSystemWindows(true).keyboardEnable(false).init();
        ImmersionBar.setTitleBar(this, new View[]{toolbar});
        barOptionView = (TextView) findViewById(R.id.sch_bar_option);
        barOptionView.setOnClickListener(this);
        flipper=(ViewsFlipper)findViewById(R.id.sch_cash_out_shuffling);
        timeHintView=(TextView)findViewById(R.id.sch_cash_out_timehint);
        studyTimeView=(TextView)findViewById(R.id.sch_cash_out_study_time);
        withdrawTimeView=(TextView)findViewById(R.id.sch_cash_out_time);
        // Each cell's look depends on withdrawEnabled, the bean's type and isselect, and balance.
        // loadCashData and updateButtons set all of these before the grid is refreshed.
        cashAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new CashViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sch_item_cash_value, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                CashViewHolder holder = (CashViewHolder) viewHolder;
                final SchWithdrawLimitBean limitBean = limitList.get(position);
                // The key is parsed as a double and truncated, so "12.5" shows as 12. A key that
                // is not a number throws here.
                final int money = (int) Double.parseDouble(limitBean.getMoney());
                String showStr = money + "";
                // With withdrawing disabled, every cell gets the same grey style whatever its type
                // or selection.
                if (withdrawEnabled == 1) {
                    // Type 0 means the map value was 0. The cell is greyed out and gets a second
                    // line of text.
                    if (limitBean.getType() == 0) {
                        holder.valueView.setBackgroundResource(R.drawable.sch_cash_empty);
                        holder.valueView.setTextColor(Color.parseColor("#B7BBC2"));
                        showStr += "元\n抢光啦";
                        SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
                        AbsoluteSizeSpan absoluteSizeSpanMoney = new AbsoluteSizeSpan(ScreenUtil.dpToPx(18.0F));
                        // For money 50, the large span covers indices 0 to 2 ("50"). The small
                        // span starts at 3 ("50元".length()), so the unit character keeps its
                        // default size.
                        builder.setSpan(absoluteSizeSpanMoney, 0, (money + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan absoluteSizeSpanStr = new AbsoluteSizeSpan(ScreenUtil.dpToPx(10.0F));
                        builder.setSpan(absoluteSizeSpanStr, (money + "元").length(), showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.valueView.setText(builder);
                    } else {
                        if (limitBean.isIsselect()) {
                            holder.valueView.setBackgroundResource(R.drawable.sch_cash_sel);
                            holder.valueView.setTextColor(Color.parseColor("#A11818"));
                            showStr += "元";
                            SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
                            AbsoluteSizeSpan absoluteSizeSpanMoney = new AbsoluteSizeSpan(ScreenUtil.dpToPx(18.0F));
                            builder.setSpan(absoluteSizeSpanMoney, 0, (money + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.valueView.setText(builder);
                        } else {

                            // An int is compared with the double balance, so 20 against a balance
                            // of 19.99 is drawn grey.
                            if(money<=balance) {
                                holder.valueView.setBackgroundResource(R.drawable.sch_cash_sel);
                                holder.valueView.setTextColor(Color.parseColor("#FFFFFF"));
                            }else{
                                holder.valueView.setBackgroundResource(R.drawable.sch_cash_nor);
                                holder.valueView.setTextColor(Color.parseColor("#B7BBC2"));
                            }

                            showStr += "元";

                            SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
                            AbsoluteSizeSpan absoluteSizeSpanMoney = new AbsoluteSizeSpan(ScreenUtil.dpToPx(18.0F));
                            builder.setSpan(absoluteSizeSpanMoney, 0, (money + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.valueView.setText(builder);
                        }
                    }
                } else {
                    holder.valueView.setBackgroundResource(R.drawable.sch_cash_nor);
                    holder.valueView.setTextColor(Color.parseColor("#B7BBC2"));
                    showStr += "元";

                    SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
                    AbsoluteSizeSpan absoluteSizeSpanMoney = new AbsoluteSizeSpan(ScreenUtil.dpToPx(18.0F));
                    builder.setSpan(absoluteSizeSpanMoney, 0, (money + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.valueView.setText(builder);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects only when withdrawing is enabled, the type is exactly 1
                        // and the balance covers the amount. loadCashData's preselect, by
                        // contrast, accepts any positive value.
                        if (withdrawEnabled == 1 && 1 == limitBean.getType()&&money<=balance) {

                            // All flags are cleared first so at most one bean stays selected.
                            for (SchWithdrawLimitBean bean : limitList) {
                                bean.setIsselect(false);
                            }
                            limitBean.setIsselect(true);
                            // The whole grid is rebound so that both the old and the new choice
                            // are repainted.
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return limitList.size();
            }
        };
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ssx_fl_content);
        // The ViewSwitcher wraps the content frame so that showContentState and showErrorState can
        // swap what it shows.
        setViewSwitcher(new ViewSwitcher(frameLayout, R.id.sch_cl_content));
        showContentState();
        loadCashData();
        // Runs separately from loadCashData. Its outcome never affects the content or error state.
        loadWithdrawInfo();
    }

    //同时获取微信绑定状态和提现信息
    private void loadCashData() {
        // zip waits for one emission from each request and calls apply once with both. If either
        // request fails, or apply throws, only the error consumer runs and shows the error state.
        // onRetry can then reload.
        Observable.zip(wechatViewModel.getWechatResult(SkuSwitchHelper.getUserId()), cashViewModel.queryAllCash(SkuSwitchHelper.getUserId(),SharedPrefsHelper.getStoredId(this)), new BiFunction<HttpResponse<Integer>, SchAllCashBean, String>() {
            @Override
            public String apply(HttpResponse<Integer> bindResult, SchAllCashBean allCash) throws Exception {
                showContentState();
                boolean isStudyTime=false;
                // Equal values count as met. With studyTime 2.5 and withdrawConfigTime 2.5,
                // isStudyTime is true.
                if(allCash.studyTime>=allCash.withdrawConfigTime){
                    isStudyTime=true;
                }
                timeHintView.setText(""+allCash.timeHint);
                // Formats with one decimal and an "h" suffix, so 2 shows as "2.0h".
                studyTimeView.setText(String.format(Locale.CHINA,"%.1fh",allCash.studyTime));
                withdrawTimeView.setText(String.format(Locale.CHINA,"%.1fh",allCash.withdrawConfigTime));
                rule = allCash.rule;
                balance=allCash.balance;
                // Always shows two decimals, so a balance of 8 shows as "8.00".
                totalView.setText(String.format(Locale.CHINA, "%.2f", balance));
                // The flag is stored only when the rules are opened from the toolbar option in
                // onClick. Until then every load tries to show the dialog, and regulationShown
                // limits that to once per instance.
                if (!SharedPrefsHelper.isCommDialogShown(SchCashOutActivity.this, "cash_out_regulation")) {
                    showRegulationDialog(rule);
                }
                // Cleared so that a reload does not append a second copy of the options.
                limitList.clear();
                LinkedHashMap<String, Integer> lhsmp = allCash.amountLimit;
                // Sorted by numeric value, because as strings "100" would come before "20". A
                // non-integer key makes Integer.valueOf throw, which ends in the error state.
                List<Map.Entry<String, Integer>> list = new ArrayList<>(lhsmp.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return Integer.valueOf(o1.getKey()).compareTo(Integer.valueOf(o2.getKey()));
                    }
                });
                boolean select=false;
                for (Map.Entry<String, Integer> map : list) {
                    SchWithdrawLimitBean item = new SchWithdrawLimitBean();
                    item.setMoney(map.getKey());
                    item.setType(map.getValue());
                    // Picks the first ascending amount with a positive value that the balance
                    // covers. With keys 10 (value 0), 20 (value 1) and 50 (value 1) and a balance
                    // of 30, 20 is chosen. If none qualifies, select stays false and withdrawing
                    // is disabled.
                    if(!select && map.getValue()>0 && Integer.valueOf(map.getKey())<=balance) {
                        item.setIsselect(true);
                        selectedMoney=map.getKey();
                        select=true;
                    }
                    limitList.add(item);
                }
                updateButtons(bindResult.getData(), isStudyTime,select );
                // Refreshed after updateButtons so that the cells read the new withdrawEnabled.
                cashRecyclerView.getAdapter().notifyDataSetChanged();
                return "ok";
            }
        }).subscribe(new ConsumerObserver<>(new Consumer<String>() {
            @Override
            public void accept(String test) throws Exception { }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showErrorState();
            }
        }));
    }

    /**
     * Styles the WeChat button from the binding status and leaves it clickable only when not
     * bound. withdrawEnabled becomes 1 only when the account is bound, study time is met and an
     * amount was preselected, and only then does the cash-out button get a click listener.
     */
    private void updateButtons(int bindState, boolean isStudyTime,boolean selected) {
        if(bindState==1){
            wechatBindView.setText("已绑定");
            wechatBindView.setTextColor(getResources().getColor(R.color.font_999));
            wechatBindView.setBackgroundResource(R.drawable.sch_shape_oval_e8eaed);
            wechatBindView.setOnClickListener(null);
        }else{
            wechatBindView.setText("去绑定");
            wechatBindView.setTextColor(getResources().getColor(R.color.sch_white));
            wechatBindView.setBackgroundResource(R.drawable.sch_theme_color_corner_4_shape);
            wechatBindView.setOnClickListener(this);
        }
        this.bindState=bindState;
        if (bindState==1 && isStudyTime&& selected) {
            withdrawEnabled = 1;
        } else {
            withdrawEnabled = -1;
        }
        if (withdrawEnabled == 1) {
            cashOutButton.setOnClickListener(SchCashOutActivity.this);
            cashOutButton.setTextColor(getResources().getColor(R.color.sch_white));
            cashOutButton.setBackgroundResource(R.drawable.sch_theme_color_corner_4_shape);
        } else {
            cashOutButton.setOnClickListener(null);
            cashOutButton.setTextColor(getResources().getColor(R.color.font_999));
            cashOutButton.setBackgroundResource(R.drawable.sch_shape_oval_e8eaed);
        }
    }

    @Override
    public void onRetry(int code) {
        super.onRetry(code);
        loadCashData();
    }

    private void showRegulationDialog(final String ruleText) {
        if (!regulationShown) {
            // The dialog is posted through the button's handler with a 200 ms delay, so it opens
            // after the current load callback finishes.
            cashOutButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    regulationShown = true;
                    RegulationDialog.newInstance(0, ruleText).show(getSupportFragmentManager(), "regulationDialog");
                }
            }, 200);

        }
    }

    /**
     * If no bean is flagged, selectedMoney keeps whatever loadCashData or stopCashOutLoading last
     * left. An empty value stops here with a toast.
     */
    private void submitCashOut() {
        for (SchWithdrawLimitBean bean : limitList) {
            if (bean.isIsselect()) {
                selectedMoney = bean.getMoney();
                break;
            }
        }
        if (TextUtils.isEmpty(selectedMoney)) {
            Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides the content and spins the loading image until either callback calls
        // stopCashOutLoading.
        startCashOutLoading();
        cashViewModel.applyCashOut(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(this), selectedMoney).subscribe(new ConsumerObserver<HttpResponse<String>>(new Consumer<HttpResponse<String>>() {
            @Override
            public void accept(HttpResponse<String> test) throws Exception {
                stopCashOutLoading();
                navigateToResult(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                stopCashOutLoading();
                // Code -1 reloads the data and shows the server message. Code -300 opens a dialog
                // whose join button leads to the coupon list. Code -301 opens the VIP dialog. Any
                // other code, or any error that is not an API error, opens the result screen as a
                // failure.
                if (throwable instanceof ApiException2) {
                    final ApiException2 e = (ApiException2) throwable;
                    if ("-1".equals(e.getCode())) {
                        loadCashData();
                        Toast.makeText(SchCashOutActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }else if("-300".equals(e.getCode())){
                        // These are the views the dialog reports clicks for. Both dismiss it, and
                        // only the join button also navigates.
                        ArrayList<Integer> integers = new ArrayList<>();
                        integers.add(R.id.sch_img_close);
                        integers.add(R.id.sch_join);
                        final CommCustomDialog dialog=CommCustomDialog.newInstance(R.layout.sch_quota_dialog,integers);
                        dialog.setOnViewClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(R.id.sch_join==v.getId()) {
                                    ARouter.getInstance().build("/sch/user/coupon/SchCouponListActivity").navigation();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "quota_dialog");
                    }else if("-301".equals(e.getCode())){
                        WithdrawalOpenVipDialog.newInstance().show(getSupportFragmentManager(), "withdrawalOpenVipDialog");
                    }else{
                        navigateToResult(false);
                    }

                } else {
                    navigateToResult(false);
                }

            }
        }));
    }

    /**
     * Opens the result screen with request code 100. onActivityResult reloads on return whatever
     * the code.
     */
    private void navigateToResult(boolean result) {
        ARouter.getInstance()
                .build("/sch/cash/SchCashOutEndActivity")
                .withBoolean("success", result)
                .navigation(this, 100);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_img_back) {
            onBackPressed();
        } else if (id == R.id.sch_bar_option) {
            if (!TextUtils.isEmpty(rule)) {
                MobclickAgent.onEvent(this, "TX_GZSM");
                RegulationDialog.newInstance(0, rule).show(getSupportFragmentManager(), "RegulationDialog");
                // The only place that stores the flag that stops loadCashData from showing the
                // rules automatically.
                SharedPrefsHelper.setCommDialogShown(this, "cash_out_regulation");
            }
        } else if (id == R.id.shc_tv_go_cash_out) {
            MobclickAgent.onEvent(this, "TX_SQTX");
            submitCashOut();
        } else if (id == R.id.sch_cash_out_wx) {
            MobclickAgent.onEvent(this, "TX_WX");
            authorizeWechat();
        }
    }

    /**
     * Requires the WeChat client to be installed. Any cached account is removed before showUser,
     * so a fresh authorization runs each time and reports back through this activity's listener
     * methods.
     */
    private void authorizeWechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            ToastUtils.showMessage("微信未安装,请先安装微信");
        } else {
            wechat.removeAccount(true);
            if (wechat != null) {
                wechat.setPlatformActionListener(this); //设置授权回调
                wechat.SSOSetting(false);
                wechat.showUser(null);//授权并获取用户信息
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "JLJTX_page");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Without user data there is no openid, so nothing is bound.
        if (hashMap == null || hashMap == null) {
            return;
        }
        platform.getDb();
        // Takes the "openid" entry from the returned user info and sends it to bindWechat with the
        // user and stored ids.
        String openId = (String) hashMap.get("openid");
        wechatViewModel.bindWechat(SkuSwitchHelper.getUserId(), openId,SharedPrefsHelper.getStoredId(this)).subscribe(new ConsumerObserver<>(new Consumer<String>() {
            @Override
            public void accept(String test) throws Exception {
                Toast.makeText(SchCashOutActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                loadCashData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof ApiException2) {
                    ApiException2 e = (ApiException2) throwable;
                    // Code -1 shows the server message. "code_data_null" is treated as a
                    // successful binding and reloads like the success path. Other API codes show
                    // nothing, and errors that are not API errors show a generic failure toast.
                    if ("-1".equals(e.getCode())) {
                        Toast.makeText(SchCashOutActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }else if("code_data_null".equals(e.getCode())){
                        Toast.makeText(SchCashOutActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        loadCashData();
                    }
                } else {
                    Toast.makeText(SchCashOutActivity.this, "绑定失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Clears the cached authorization so the next attempt starts over.
        platform.removeAccount(true);
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a new animator on each call: one full turn every 2000 ms at constant speed,
     * restarting without end until it is cancelled.
     */
    private void startCashOutLoading() {
        contentLayout.setVisibility(View.GONE);
        barOptionView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void stopCashOutLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        barOptionView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        // Stops the endless rotation. It relies on startCashOutLoading having created the animator
        // earlier.
        rotateAnimator.cancel();
        // Cleared so that the next submit reads the selection again rather than reusing this
        // amount.
        selectedMoney = "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadCashData();
    }


    /**
     * Holds the single text view for each amount cell that the grid adapter binds.
     */
    public class CashViewHolder extends RecyclerView.ViewHolder {

        TextView valueView;

        public CashViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.sch_cash_value);
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        totalView = (TextView) findViewById(R.id.sch_cash_total);
        cashOutButton = (TextView) findViewById(R.id.shc_tv_go_cash_out);
        cashOutButton.setOnClickListener(this);
        loadingLayout = (ConstraintLayout) findViewById(R.id.sch_cash_out_layout_loading);
        contentLayout = (ConstraintLayout) findViewById(R.id.sch_cash_layout_content);
        loadingImage = (ImageView) findViewById(R.id.sch_cashout_loading);
        wechatBindView = (TextView) findViewById(R.id.sch_cash_out_wx);
        wechatBindView.setOnClickListener(this);
        cashRecyclerView = (RecyclerView) findViewById(R.id.sch_rv_cash);
        int overScrollModeNEVER = View.OVER_SCROLL_NEVER;
        cashRecyclerView.setOverScrollMode(overScrollModeNEVER);
        // The 4 columns here must match spanCount in the decoration below, or the spacing math
        // misplaces cells.
        GridLayoutManager layoutManager = new GridLayoutManager(SchCashOutActivity.this, 4);
        int screenWidth = ScreenUtil.screenWidth;
        cashRecyclerView.setLayoutManager(layoutManager);
        cashRecyclerView.setAdapter(cashAdapter);
        //按4列均分列间距
        cashRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                double itemSpaceFraction = 0.04057971014492753;
                // Spacing is a fixed fraction of the grid's width. At a width of 1080 it is 43,
                // and a width that yields 0, such as before layout, falls back to 10 dp.
                int spacing = (int) (itemSpaceFraction * parent.getWidth());
                if (spacing == 0) {
                    spacing = ScreenUtil.dpToPx(10.0F);
                }
                int columnPosition = parent.getChildLayoutPosition(view) % 4;
                int spanCount = 4;
                // Each cell loses spacing*3/4 in total, split by column, so all widths stay equal.
                // With spacing 43, column 0 gets left 0 and right 32, and column 1 gets left 10
                // and right 21, leaving a gap of 42 between them.
                outRect.left = (int) ((float) (spacing * columnPosition) / spanCount);
                outRect.right = (int) ((float) (spacing * (spanCount - 1 - columnPosition)) / spanCount);
            }
        });
    }

    private void loadWithdrawInfo(){
        cashViewModel.requestCashOutList(SharedPrefsHelper.getStoredId(this))
                .subscribe(new ConsumerObserver<>(new Consumer<List<SchWithdrawInfoBean>>() {
                    @Override
                    public void accept(List<SchWithdrawInfoBean> schWithdrawInfoBeans) throws Exception {
                        // A null list keeps the previous entries and the running flipper
                        // unchanged.
                        if(schWithdrawInfoBeans==null){
                            return;
                        }
                        withdrawInfoList.clear();
                        withdrawInfoList.addAll(schWithdrawInfoBeans);
                        showWithdrawFlipper();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * A new adapter is built over the shared list on each call, then flipping starts.
     */
    private void showWithdrawFlipper(){
        flipperAdapter=new SchWithdrawFlipperAdapter(this,withdrawInfoList, 0);
        flipper.setAdapter(flipperAdapter);
        flipper.startFlipping();
    }

    @Override
    protected boolean useStatusBarColor() {
        return false;
    }
}
