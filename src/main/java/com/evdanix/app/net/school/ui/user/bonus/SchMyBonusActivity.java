/*
 * Runs the "my bonus" screen. On setup it fetches the continue-day record, which may open a sign
 * dialog, and loads the balance, coupon count and task counts. It also loads withdrawal records
 * for a flipper and fills a scrolling label from an online config value. The balance response sets
 * withdrawStatus and couponStatus, which decide which action cards buildActionList shows; tapping
 * a card is routed by its type to cash-out or the coupon list. Header and layout clicks do nothing
 * unless the cached continue-day record has lockStatus 1, the same value that stops the sign
 * dialog. Each resume reloads the balance, and resumes after a pause check continue-day again.
 */
package com.evdanix.app.net.school.ui.user.bonus;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchBonusHttpBean;
import com.evdanix.app.net.school.bean.SchContinueDayBean;
import com.evdanix.app.net.school.bean.SchMyBonusActionBean;
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.customviews.ViewsFlipper;
import com.evdanix.app.net.school.ui.dialog.CashSignDialog;
import com.evdanix.app.net.school.ui.dialog.NameCardRenewDialog;
import com.evdanix.app.net.school.ui.main.adapter.SchMyBonusAdapter;
import com.evdanix.app.net.school.ui.main.adapter.SchWithdrawFlipperAdapter;
import com.evdanix.app.net.school.viewmodel.SchMainVM;
import com.evdanix.app.net.school.viewmodel.SchMyBonusVM;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ConsumerObserver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pay.freelogin.WapJumpUtils;

/**
 * 我的奖励金
 */
@Route(path = "/sch/user/bonus/SchMyBonusActivity")
public class SchMyBonusActivity extends DuiaBaseActivity implements View.OnClickListener, SchMyBonusAdapter.BonusActionListener {

    private RecyclerView recyclerView;
    private List<SchMyBonusActionBean> actionList = new ArrayList<>();
    private SchMyBonusAdapter adapter;
    private SchMyBonusVM bonusViewModel;
    private TextView couponNumText;
    private TextView trainingNumText;
    private Toolbar toolbar;
    private TextView balanceText;
    /**
     * Copied from the balance response; only the value 1 adds the cash card.
     */
    private int withdrawStatus;
    /**
     * Copied from the balance response; only the value 1 adds the coupon card.
     */
    private int couponStatus;
    /**
     * Card type codes. buildActionList sets them and onBonusAction matches them.
     */
    private final int typeCash = 1;
    private final int typeCoupon = 2;
    private final int typeThirdParty = 3;
    private final int typeRules = 4;
    private SchMainVM mainViewModel;
    /**
     * Last balance fetched, passed to cash-out under the key "balance"; it stays 0.00 until the
     * first successful response.
     */
    private double balance = 0.00;
    /**
     * Cached after the first fetch. While it is null, onClick ignores every click.
     */
    private SchContinueDayBean continueDay;
    private SchWithdrawFlipperAdapter withdrawFlipperAdapter;
    private ViewsFlipper flipper;
    //提现列表
    private List<SchWithdrawInfoBean> withdrawList = new ArrayList<>();
    private TextView labelText;
    private StringBuilder marqueeText = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_my_bonus;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        bonusViewModel = ViewModelProviders.of(this).get(SchMyBonusVM.class);
        mainViewModel = ViewModelProviders.of(this).get(SchMainVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        ImmersionBar.with(this).fullScreen(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.sch_white)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(true)
                .keyboardEnable(false)
                .init();
        ImmersionBar.setTitleBar(this, toolbar);

        // This request starts before the views below are bound; its callback only stores the bean
        // and shows dialogs, so it does not touch those views.
        checkContinueDay();

        balanceText = findViewById(R.id.sch_bonus_tv_reward);
        couponNumText = findViewById(R.id.sch_bonus_coupon_num);
        trainingNumText = findViewById(R.id.sch_bonus_training_num);
        flipper = findViewById(R.id.sch_my_bonus_shuffling);
        recyclerView = findViewById(R.id.sch_bonus_recy);
        labelText = findViewById(R.id.sch_bonus_tv_label);
        // A TextView set to marquee scrolls only while it is selected.
        labelText.setSelected(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SchMyBonusAdapter(this, actionList, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.sch_bonus_bar_back).setOnClickListener(this);
        findViewById(R.id.sch_bouns_bar_action).setOnClickListener(this);
        findViewById(R.id.sch_bonus_layout_coupon).setOnClickListener(this);
        findViewById(R.id.sch_bonus_layout_training).setOnClickListener(this);
        loadBonusData();
        loadWithdrawList();

        // The config text is added three times with wide gaps between copies, so the scrolling
        // label stays filled with text.
        String marquee = ConfigManager.getInstance().getConfigValue(this, "Walking_lantern_copywriting");
        marqueeText.append(marquee);
        marqueeText.append("                                    ");
        marqueeText.append(marquee);
        marqueeText.append("                                    ");
        marqueeText.append(marquee);
        labelText.setText(marqueeText.toString());
    }

    /**
     * Rebuilds the whole list on each call. The third-party and rules cards are always added; cash
     * and coupon cards are added only when their status is 1, so the list holds 2 to 4 cards. For
     * example, withdrawStatus 1 and couponStatus 0 give cash, third-party, rules.
     */
    private void buildActionList() {
        actionList.clear();
        SchMyBonusActionBean action1 = new SchMyBonusActionBean();
        action1.setTitle("大家都在抢!");
        action1.setSecondtitle("每天限时领 1万元现金");
        action1.setBtndescribe("去提现");
        action1.setImgurl(R.drawable.sch_my_bonus_action1);
        action1.setOnline(true);
        action1.setType(typeCash);
        SchMyBonusActionBean action2 = new SchMyBonusActionBean();
        action2.setTitle("折扣享不停");
        action2.setSecondtitle("课程图书券 限量秒杀");
        action2.setBtndescribe("去兑换");
        action2.setImgurl(R.drawable.sch_my_bonus_action2);
        action2.setOnline(true);
        action2.setType(typeCoupon);
        SchMyBonusActionBean action3 = new SchMyBonusActionBean();
        action3.setTitle("天宝在线陪读");
        action3.setSecondtitle("个性化智能督学服务");
        action3.setBtndescribe("即将上线");
        action3.setImgurl(R.drawable.sch_my_bonus_action3);
        action3.setOnline(false);
        action3.setType(typeThirdParty);

        SchMyBonusActionBean action4 = new SchMyBonusActionBean();
        action4.setTitle("玩转奖励金");
        action4.setSecondtitle("更多玩法 稍后解锁");
        action4.setBtndescribe("敬请期待");
        action4.setImgurl(R.drawable.sch_my_bonus_action4);
        action4.setOnline(false);
        action4.setType(typeRules);
        if (withdrawStatus == 1) {
            actionList.add(action1);
        }
        if (couponStatus == 1) {
            actionList.add(action2);
        }
        actionList.add(action3);
        actionList.add(action4);
    }

    @Override
    public void onBonusAction(int type) {
        // Only cash and coupon navigate, and cash carries the current balance; third-party and
        // rules only log an event.
        if (typeCash == type) {
            //提现
            MobclickAgent.onEvent(this, "WDJLJ_JLJTX");
            ARouter.getInstance()
                    .build("/sch/cash/SchCashOutActivity")
                    .withDouble("balance", balance)
                    .navigation();
        } else if (typeCoupon == type) {
            //兑换优惠券
            MobclickAgent.onEvent(this, "WDJLJ_DHYHQ");
            ARouter.getInstance().build("/sch/user/coupon/SchCouponListActivity").navigation();
        } else if (typeThirdParty == type) {
            MobclickAgent.onEvent(this, "WDJLJ_TBPD");
            //天宝陪读
        } else if (typeRules == type) {
            //更多玩法
            MobclickAgent.onEvent(this, "WDJLJ_GDWF");
        }
    }




    private void loadBonusData() {
        bonusViewModel.fetchBonus(SkuSwitchHelper.getUserId(),
                SharedPrefsHelper.getStoredId(this))
                .subscribe(new ConsumerObserver<>(
                        new Consumer<SchBonusHttpBean>() {
                            @Override
                            public void accept(SchBonusHttpBean schBonusHttpBean) throws Exception {
                                // A null response keeps the earlier text, statuses and cards.
                                if (schBonusHttpBean == null)
                                    return;
                                balanceText.setText(String.format(Locale.CHINA, "%.2f", schBonusHttpBean.getBalance()));
                                // Stored so the cash card can pass it on; until the first response
                                // it is 0.00.
                                balance = schBonusHttpBean.getBalance();
                                couponNumText.setText("(" + schBonusHttpBean.getCouponNum() + ")");
                                // Shows finished over total tasks, for example 3 of 10 as
                                // "(3/10)".
                                trainingNumText.setText("(" +
                                        schBonusHttpBean.getFinishedTaskNum()
                                        + "/" +
                                        schBonusHttpBean.getTotalTaskNum() + ")");
                                withdrawStatus = schBonusHttpBean.getWithdrawStatus();
                                couponStatus = schBonusHttpBean.getCouponStatus();
                                // The cards depend on both statuses, so the list is built only
                                // after they are set; until the first success it stays empty.
                                buildActionList();
                                adapter.notifyDataSetChanged();
                            }
                        }, new Consumer<Throwable>() {
                            // Errors are ignored, so the screen keeps whatever it showed before.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balance and cards reload on every resume.
        loadBonusData();
        MobclickAgent.onEvent(this, "WDJLJ_page");
        // needRefresh starts true and becomes false in onPause, so this check runs only on resumes
        // after a pause. Once continueDay is cached, the check reuses it without a request, and
        // the dialog appears only when lockStatus is not 1.
        if (!needRefresh) {
            checkContinueDay();
        }


    }

    private boolean needRefresh = true;
    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = false;
    }
    @Override
    public void onClick(View v) {
        // Every target, including back, is ignored until continueDay has loaded with lockStatus
        // exactly 1.
        if (continueDay == null ||continueDay.lockStatus!=1) return;
        int id = v.getId();
        if (R.id.sch_bonus_bar_back == id) {
            finish();
        } else if (R.id.sch_bouns_bar_action == id) {
            //奖励金明细
            MobclickAgent.onEvent(this, "WDJLJ_MX");
            ARouter.getInstance().build("/sch/user/bonus/SchBonusDetailedActivity").navigation();

        } else if (R.id.sch_bonus_layout_coupon == id) {
            MobclickAgent.onEvent(this, "WDJLJ_GSC");
            WapJumpUtils.jumpToBookShop(this, "" + SharedPrefsHelper.getStoredId(this), "home_page");
        } else if (R.id.sch_bonus_layout_training == id) {
            ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withBoolean("goHome", true).navigation();
        }
    }




    private void showSignDialog(SchContinueDayBean bean) {
        // lockStatus 1 means no dialog; any other value shows it and logs the page event.
        if (bean.lockStatus == 1) return;
        MobclickAgent.onEvent(this, "JSJLJ_page");
        // bean.status is passed for both of the last two arguments.
        CashSignDialog signDialog = CashSignDialog.newInstance(bean.configStudyDay,
                bean.continuousDay, bean.status, bean.status);
        signDialog.setListener(new CashSignDialog.SelectListener() {
            @Override
            public void onOptionSelected(int type) {

                // Type 1 opens the renew dialog and either of its buttons closes this screen.
                // Types 2, 4 and 6 open the main screen with goHome and close this one, logging an
                // event for 4 and 6. Type 5 dismisses and closes. Any other type does nothing.
                if (type == 1) {
                    //续卡延期
                    NameCardRenewDialog renewDialog = NameCardRenewDialog.newInstance();
                    renewDialog.show(getSupportFragmentManager(), "renewDialog");
                    renewDialog.setListener(new NameCardRenewDialog.ActionCallback2() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else if (type == 2 ||
                        type == 4 ||
                        type == 6
                ) {
                    if (type == 6) {
                        MobclickAgent.onEvent(SchMyBonusActivity.this, "JS_ZMRRW");
                    } else if (type == 4) {
                        MobclickAgent.onEvent(SchMyBonusActivity.this, "JS_MRJX");
                    }
                    ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withBoolean("goHome", true).navigation();
                    finish();
                } else if (type == 5) {
                    signDialog.dismiss();
                    finish();
                }
            }
        });
        LogUtils2.debug("showLockDialog"+new GsonBuilder().create().toJson(bean));
        signDialog.show(getSupportFragmentManager(), "cashSignDialog");
    }

    private void checkContinueDay() {
        // A cached bean is shown again without a new request.
        if (continueDay != null) {
            showSignDialog(continueDay);
        } else {
            mainViewModel.fetchContinueDay(SkuSwitchHelper.getUserId(),
                    SharedPrefsHelper.getStoredId(SchMyBonusActivity.this)).subscribe(
                    new ConsumerObserver<>(new Consumer<SchContinueDayBean>() {
                        @Override
                        public void accept(SchContinueDayBean bean) throws Exception {
                            continueDay = bean;
                            showSignDialog(bean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the screen shows a toast and closes, since without
                            // continueDay every click would be ignored.
                            Toast.makeText(SchMyBonusActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    })
            );
        }
    }

    private void loadWithdrawList() {
        bonusViewModel.fetchWithdrawInfos(SharedPrefsHelper.getStoredId(SchMyBonusActivity.this))
                .subscribe(new ConsumerObserver<>(new Consumer<List<SchWithdrawInfoBean>>() {
                    @Override
                    public void accept(List<SchWithdrawInfoBean> schWithdrawInfoBeans) throws Exception {
                        // A null list keeps the current flipper contents.
                        if (schWithdrawInfoBeans == null)
                            return;
                        // The list is replaced, not appended to, so repeated loads do not
                        // duplicate records.
                        withdrawList.clear();
                        withdrawList.addAll(schWithdrawInfoBeans);
                        setupFlipper();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }

    private void setupFlipper() {
        // Each successful load builds a new adapter over withdrawList, then sets it and restarts
        // flipping.
        withdrawFlipperAdapter = new SchWithdrawFlipperAdapter(this, withdrawList, 1);
        flipper.setAdapter(withdrawFlipperAdapter);
        flipper.startFlipping();
    }
}
