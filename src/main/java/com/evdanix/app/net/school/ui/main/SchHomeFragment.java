/*
 * Runs the school home tab: it builds the header, pull-to-refresh, advert banner, talent carousel,
 * four module tiles, reward-money flipper, daily-task row with its Lottie state and goods list,
 * then fills them from view-model requests. initViews must run first, because it binds the views,
 * creates the CycleTimer, registers with EventBus and sets isInitialized. refreshData starts three
 * independent loads. The home-data success handler stores award and task counts in fields that
 * updateMoneyFlipper, animateProgress, updateLottieForState and onClick read later. Timers stop on
 * hide, refresh and stop, and are cancelled or released on destruction.
 */
package com.evdanix.app.net.school.ui.main;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.event.BigMainHolder;
import com.evdanix.app.duiacommon.event.ChapterItem;
import com.evdanix.app.duiacommon.event.GradeItem;
import com.evdanix.app.duiacommon.event.IdNamePair;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.duiacommon.event.SubjectListHolder;
import com.evdanix.app.duiacommon.event.TopicItem;
import com.evdanix.app.duiacommon.helper.ExamDaysCalculator;
import com.evdanix.app.duiacommon.helper.FeedbackHelper;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.bean.AdvertisingVo;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.bean.GoodsBean;
import com.evdanix.app.duiacommon.bean.MockConfig;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.app.duiacommon.bean.SubjectVo;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchHomeShowDataBean;
import com.evdanix.app.net.school.ui.dialog.NameCarMoneyDialog;
import com.evdanix.app.net.school.ui.dialog.RecommendGiftDialog;
import com.evdanix.app.net.school.ui.main.funtions.ActivityViewHolder;
import com.evdanix.app.net.school.ui.main.funtions.PostItem;
import com.evdanix.app.net.school.ui.main.funtions.PostViewHolder;
import com.evdanix.app.net.school.ui.main.funtions.ModuleItem;
import com.evdanix.app.net.school.ui.main.funtions.ModuleTabView;
import com.evdanix.app.net.school.utils.AdvertBannerController;
import com.evdanix.app.net.school.utils.CardViewGroup;
import com.evdanix.app.net.school.utils.LocalNotifier;
import com.evdanix.app.net.school.utils.UserInfoHolder;
import com.evdanix.app.net.school.viewmodel.SchBannerVM;
import com.evdanix.app.net.school.viewmodel.SchMainVM;
import com.evdanix.clockin.starter.ClockInStarter;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.ResultCallback;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.dialog.CommCustomDialog;
import com.evdanix.ssx.lib_common.ui.widget.SSXBanner;
import com.evdanix.ssx.lib_common.utils.CycleTimer;
import com.evdanix.ssx.lib_common.utils.DateUtil;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.interval.IntervalTimer;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

/**
 * Implementing these listener interfaces sends module tile taps, post taps, pull-to-refresh,
 * activity-holder callbacks and plain view clicks back into this one fragment, where they share
 * its fields.
 */
public class SchHomeFragment extends TabBaseFragment implements View.OnClickListener,
        ModuleTabView.ModuleTabListener, PostViewHolder.PostListener, OnRefreshListener,
        ActivityViewHolder.ActivityListener {
    private Toolbar toolbar;
    private ImageView skuSwitcher;
    private ImageView navXn;
    private ImageView navClockIn;
    private ImageView moreSubjects;
    private TextView currentSubjectText;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader headerView;
    private ClassicsFooter footerView;

    // 滚动banner
    private SSXBanner banner;
    /**
     * Built in initViews around the banner view, with 0.0F and a placeholder image; loadBanners
     * hands it each non-empty advert list.
     */
    private AdvertBannerController bannerAdapter;

    // 人才展示
    private ImageView wxIcon;
    private View talentContent;
    /**
     * Target of each CycleTimer tick, which calls triggerSwipe; its data comes from the hotPersons
     * list of the home response.
     */
    private CardViewGroup talentView;

    //功能品块
    private ModuleTabView moduleVideo;
    private ModuleTabView modulePublicClass;
    private ModuleTabView moduleExercise;
    private ModuleTabView moduleMock;

    /**
     * Holds either one inflated child, the personal award, or two, where the second is tagged
     * "other" and shows amounts taken from remote config; updateMoneyFlipper picks its path by
     * this child count.
     */
    private ViewFlipper moneyFlipper;
    /**
     * Rows for the limited offer and course goods are inflated into this layout by bindGoodsList
     * and bindLimitGoods; limitBuyLayout is its wrapper, shown only while this layout has
     * children.
     */
    private LinearLayout goodsLimitLayout;
    private View limitBuyLayout;

    /**
     * Drives the talent carousel swipes; created in initViews and given a new period whenever the
     * Cycle_time config value parses.
     */
    private CycleTimer countDownTimer;

    private TextView examDistanceText;
    private TextView todayText;

    //任务item模块
    private LinearLayout taskProgressLayout;
    private ImageView rulesGif;
    private TextView taskProgressText;
    private ProgressBar progressBar;

    //页面状态
    private boolean isInitialized = false;

    //视图模型
    private SchMainVM mainViewModel;
    private SchBannerVM bannerViewModel;

    //数据源
    private List<SubjectVo> subjectList = new ArrayList<>();
    private boolean pendingRefresh = false;

    //任务相关
    String[] flipTexts = new String[0];
    /**
     * Percentage of today's tasks finished, truncated to an int; for example 2 of 3 gives (int)
     * 66.67 = 66, and a task total of 0 gives 0.
     */
    int progressPercent = 0;
    /**
     * Task stage computed in the home-data handler: 1 none done, 2 some done with some left, 3 all
     * done, 4 when taskAwardStatus is 1; it picks the Lottie animation and gates the Lottie click.
     */
    int dayTaskState;
    /**
     * Only updated when dayTaskState becomes 2, so in other states it keeps its last value; it is
     * shown in the stage-2 Lottie tip.
     */
    int remainingTasks;
    int taskAwardStatus;
    private LottieAnimationView lottieView;
    private TextView lottieTipText;
    /**
     * Passed as the "extra_pubicClassBean" extra when a logged-in user opens the living tab;
     * loadPublicClass resets it to null before each request.
     */
    private PubicClassBean publicClassBean;
    /**
     * Latest reward total from the home data, or 0 after a failed load; every money view formats
     * it with two decimals.
     */
    private double award = 0;
    /**
     * True when the finished-task count equals the task total, including the case where both are
     * 0.
     */
    protected boolean isAllTasksDone = false;
    /**
     * Milliseconds between talent swipes, 5000 by default; replaced by the Cycle_time config value
     * when it parses as a long.
     */
    private long cycleTime = 5 * 1000;
    /**
     * Order matters: initViews binds sch_module_1 to sch_module_4 to indices 0 to 3, so the
     * entries must stay in video, qbank, living, mock order.
     */
    List<ModuleItem.ModuleTab> functionItems = new ArrayList<>();

    //助教
    private ClockInStarter clockInHelper = new ClockInStarterImpl();

    //组装各个模块
    private void buildFunctionItems() {
        // Builds the four module tabs; the tag string on each is what onTabClick matches to decide
        // where a tap goes.
        Resources resources = activity.getResources();
        ModuleItem.ModuleTab video = new ModuleItem.ModuleTab(
                resources.getDrawable(R.mipmap.sch_ic_video),
                resources.getString(R.string.sch_home_video), "tab_video");

        ModuleItem.ModuleTab qbank = new ModuleItem.ModuleTab(
                resources.getDrawable(R.mipmap.sch_ic_qbank),
                resources.getString(R.string.sch_home_qbank), "tab_qbank");

        ModuleItem.ModuleTab living = new ModuleItem.ModuleTab(
                resources.getDrawable(R.mipmap.sch_ic_living),
                resources.getString(R.string.sch_home_living), "tab_living");

        ModuleItem.ModuleTab mock = new ModuleItem.ModuleTab(
                resources.getDrawable(R.mipmap.sch_ic_mock),
                resources.getString(R.string.sch_home_mock), "tab_mock");

        // Add order fixes the indices that initViews reads, so sch_module_2 gets qbank and
        // sch_module_3 gets living.
        functionItems.add(video);
        functionItems.add(qbank);
        functionItems.add(living);
        functionItems.add(mock);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sch_home_fragment;
    }

    /**
     * Both view models are scoped to this fragment through ViewModelProviders.of(this), so each
     * call returns the same instances for as long as the fragment lives.
     */
    @Override
    public void initViewModels() {
        super.initViewModels();
        mainViewModel = ViewModelProviders.of(this).get(SchMainVM.class);
        bannerViewModel = ViewModelProviders.of(this).get(SchBannerVM.class);
    }


    @Override
    public void onTabSelected(int position) {
        // Repeats the status-bar setup from initViews, so the bar and toolbar padding are applied
        // again each time this tab is selected.
        ImmersionBar.with(this)
                .fullScreen(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.sch_white)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
        ImmersionBar.setTitleBar(this, toolbar);

        MobclickAgent.onEvent(getActivity(), "SY_tab");
        // The guard keeps the timer, flipper and progress bar from being used before initViews has
        // assigned them; otherwise the call restarts the carousel and redraws money and progress
        // from the stored fields.
        if (isAdded() && isInitialized) {
            startCountDown();
            updateMoney(award);
            animateProgress();
        }
    }

    @Override
    public void onPageHidden(int page) {
        // Stops the talent swipes while another page is showing; onTabSelected and onResume start
        // them again.
        stopCountDown();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        toolbar = view.findViewById(R.id.toolbar);
        ImmersionBar.with(this)
                .fullScreen(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.sch_white)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
        ImmersionBar.setTitleBar(this, toolbar);

        toolbar.getLayoutParams();

        currentSubjectText = view.findViewById(R.id.sch_home_tv_current_subject);
        refreshLayout = view.findViewById(R.id.sch_home_refresh);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used: load-more is off and the footer is marked as having no
        // more data.
        refreshLayout.setEnableLoadMore(false);

        footerView = view.findViewById(R.id.sch_home_footer);
        footerView.setNoMoreData(true);
        footerView.setDrawableMarginRight(10.0F);

        headerView = view.findViewById(R.id.sch_home_header);
        headerView.setDrawableMarginRight(10.0F);
        headerView.setTextSizeTitle(10.0F);

        skuSwitcher = view.findViewById(R.id.sch_home_ic_nav_sku_switcher);
        navClockIn = view.findViewById(R.id.sch_home_iv_nav_clockin);
        navXn = view.findViewById(R.id.sch_home_iv_nav_xn);
        wxIcon = view.findViewById(R.id.sch_home_iv_wx);
        wxIcon.setOnClickListener(this);
        moreSubjects = view.findViewById(R.id.sch_home_iv_nav_more_subjects);
        // Uses the stored subject relation at once, so the subject label is filled before any
        // event arrives; currentSubjectText must already be bound because setSubjects writes to
        // it.
        BigMainBean data = SubjectManager.getInstance().getBigMainBean(activity);
        if (data != null) {
            setSubjects(data.getSubjectRelation());
        }

        examDistanceText = view.findViewById(R.id.sch_exam_distance_date);
        todayText = view.findViewById(R.id.sch_today);

        taskProgressLayout = view.findViewById(R.id.sch_task_progress_ll);
        rulesGif = view.findViewById(R.id.sch_task_rules_gif);

        lottieTipText = view.findViewById(R.id.sch_home_lottie_view_tv);
        // showDayTrainingRule sets this flag. Once it is set, the rules gif is cleared and the
        // progress row shows; before that the gif plays and the row is INVISIBLE, keeping its
        // space.
        if (SharedPrefsHelper.isFlagSet(getContext(), "SCH_SP_DAYTRAINING_DIALOG")) {
            rulesGif.setVisibility(View.GONE);
            Glide.with(activity).clear(rulesGif);
            taskProgressLayout.setVisibility(View.VISIBLE);
        } else {
            rulesGif.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.sch_home_rules_gif)
                    .into(rulesGif);
            taskProgressLayout.setVisibility(View.INVISIBLE);
        }
        rulesGif.setOnClickListener(this);
        taskProgressLayout.setOnClickListener(this);
        taskProgressText = view.findViewById(R.id.sch_task_progress_txt);

        progressBar = view.findViewById(R.id.sch_task_progress);
        //advert banner
        banner = view.findViewById(R.id.sch_home_banner);
        bannerAdapter = new AdvertBannerController(this.getActivity(), banner, 0.0F, R.mipmap.sch_ic_picture_default);

        talentContent = view.findViewById(R.id.sch_talent_content);
        talentView = view.findViewById(R.id.sch_talent_dlv);
        // The talent block stays hidden until the home data returns a non-empty hotPersons list.
        talentContent.setVisibility(View.GONE);
        talentContent.setOnClickListener(this);

        moneyFlipper = view.findViewById(R.id.sch_money_amount_flipper);

        buildFunctionItems();

        // Each tile wraps one included layout and one functionItems entry and reports taps through
        // onTabClick on this fragment.
        moduleVideo = new ModuleTabView(
                view.findViewById(R.id.sch_module_1),
                functionItems.get(0),
                this);

        moduleExercise = new ModuleTabView(
                view.findViewById(R.id.sch_module_2),
                functionItems.get(1),
                this);
        modulePublicClass = new ModuleTabView(
                view.findViewById(R.id.sch_module_3),
                functionItems.get(2),
                this);
        moduleMock = new ModuleTabView(
                view.findViewById(R.id.sch_module_4),
                functionItems.get(3),
                this);

        // Zero counts are placeholders until the home data replaces them through formatCount.
        moduleVideo.setNumber("0人完成");
        modulePublicClass.setNumber("0人完成");
        moduleExercise.setNumber("0人完成");
        moduleMock.setNumber("0人预约");

        limitBuyLayout = view.findViewById(R.id.sch_limit_buy);
        goodsLimitLayout = view.findViewById(R.id.sch_buy_goods_limit);
        limitBuyLayout.setVisibility(View.GONE);

        View goHome = view.findViewById(R.id.sch_go_home_vip);
        goHome.setOnClickListener(this);
        // Taps on the arrow and on the subject label are merged and throttled to the first tap per
        // second, so a double tap opens the switcher only once.
        RxView.clicks(moreSubjects)
                .mergeWith(RxView.clicks(currentSubjectText))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onSwitchSubjectClick(o));
        // Registered here and unregistered in onDestroyView; registering also delivers any sticky
        // IntValueHolder at once through LoginEvent.
        EventBus.getDefault().register(this);
        skuSwitcher.setOnClickListener(this);
        navXn.setOnClickListener(this);
        navClockIn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);

        view.findViewById(R.id.sch_v_money).setOnClickListener(this);

        // First swipe after 5000 ms, then every cycleTime ms; the null check on talentView guards
        // ticks that arrive with no talent view.
        countDownTimer = new CycleTimer(5 * 1000, cycleTime, new CycleTimer.TickListener() {
            @Override
            public void onTick(long tick) {
                if (talentView != null)
                    talentView.triggerSwipe();
            }
        });
        // init clock in helper
        clockInHelper.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ucyijian");
                if (NetworkUtils.isConnected(getContext())) {
                    FeedbackHelper.getInstance().openFeedback(getActivity(), false);
                } else {
                    Toast.makeText(getContext(), "请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clockInHelper.setResultListener(new ClockInStarter.ResultListener() {
            @Override
            public void onResult(String result) {
                // The clock-in result is stored through SharedPrefsHelper, with an empty string as
                // the second argument.
                SharedPrefsHelper.handleClockInResult(getContext(), "", result);
            }
        });
        clockInHelper.setValueListener(new ClockInStarter.ValueListener() {
            @Override
            public void onValue(int value) {
                // Values 0 and 1 open the book shop for the current sku with type 1 or 3; other
                // values are ignored, and both cases skip the jump once the fragment has no
                // context.
                switch (value) {
                    case 0:
                        if (getContext() != null) {
                            WapJumpUtils.jumpToBookShop(getContext(),
                                    SharedPrefsHelper.getSkuId(getActivity()) + "", 1, "home_page");
                        }
                        break;
                    case 1:
                        if (getContext() != null) {
                            WapJumpUtils.jumpToBookShop(getContext(),
                                    SharedPrefsHelper.getSkuId(getActivity()) + "", 3, "home_page");
                        }
                        break;
                }
            }
        });
        lottieView = view.findViewById(R.id.sch_home_lottie_view);
        lottieView.setOnClickListener(this);
        // Set last so every check on this flag sees all views, listeners and the timer in place.
        isInitialized = true;
    }

    public LinearLayout getTaskProgressLayout() {
        return taskProgressLayout;
    }

    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    /**
     * @param o 事件对象
     * @throws Exception 抛出异常，业务处理异常
     */
    private void onSwitchSubjectClick(Object o) throws Exception {
        // Counts the tap, then posts the subject list as a sticky event before launching, so the
        // switch screen can read it when it registers after this post.
        MobclickAgent.onEvent(getActivity(), "QHKM");
        EventBus.getDefault().postSticky(new SubjectListHolder(subjectList));
        SwitchSubjectActivity.launch(getContext());
        if (activity != null) {
            // The custom slide-in is applied after the launch and only while the host activity is
            // still attached.
            activity.overridePendingTransition(R.anim.ani_activity_top_in, 0);
        }
    }


    /**
     * 取消金额翻页
     */
    private void stopMoneyFlipper() {
        // Stops the flipper only when it is running; callers then rebuild or leave its children.
        if (moneyFlipper.isFlipping()) {
            moneyFlipper.stopFlipping();
        }
    }

    /**
     * Reads three config values: the others' amounts, and optional tip labels for the personal and
     * the other view, each with a built-in default label.
     */
    private void updateMoneyFlipper() {
        String otherProfits = ConfigManager.getInstance().getConfigValue(activity, "Bonus_income_of_others");
        String personalProfits = ConfigManager.getInstance().getConfigValue(activity, "My_bonus");
        String defaultProfits = ConfigManager.getInstance().getConfigValue(activity, "Someone_else_bonus");
        // Non-empty config with two children means the flipper is already built, so only the
        // personal number is refreshed, and only when the untagged view is the one on screen.
        if (!TextUtils.isEmpty(otherProfits) && moneyFlipper.getChildCount() == 2) { //展示动画
            //只更新个人收益
            TextView moneyView = moneyFlipper.getCurrentView().findViewById(R.id.sch_money_amount);
            Object tag = moneyFlipper.getCurrentView().getTag();
            if (!(tag != null && "other".equals(tag.toString()))) {
                moneyView.setText(String.format("%1$.2f", award));
            }
        } else if (TextUtils.isEmpty(otherProfits) && moneyFlipper.getChildCount() == 1) { //不展示动画
            TextView moneyView = moneyFlipper.getCurrentView().findViewById(R.id.sch_money_amount);
            moneyView.setText(String.format("%1$.2f", award));
        } else {
            // Any other combination rebuilds: the flipper is stopped and cleared, then the
            // personal view is inflated first so it is child 0.
            stopMoneyFlipper();
            moneyFlipper.removeAllViews();
            View personalView = LayoutInflater.from(activity).inflate(R.layout.sch_item_function_task_good_other, null, false);
            TextView moneyView = personalView.findViewById(R.id.sch_money_amount);
            moneyView.setText(String.format("%1$.2f", award));
            TextView tipView = personalView.findViewById(R.id.sch_money_tip);
            tipView.setText(TextUtils.isEmpty(personalProfits) ? "我的奖励金收益（元）" : personalProfits);
            moneyFlipper.addView(personalView);
            try {
                // Example: "12.5;30;8" gives three pieces; the other view first shows 12.50 and
                // each later flip shows a random piece. An empty or null config, or a piece such
                // as "abc", throws here or in the loop and is caught, leaving one child.
                flipTexts = otherProfits.split(";");
                for (String flipText : flipTexts) {
                    // The loop only validates each piece; a bad entry throws before the other view
                    // is inflated.
                    Float.valueOf(flipText);
                }
                View otherView = LayoutInflater.from(activity).inflate(R.layout.sch_item_function_task_good_other, null, false);
                otherView.setTag("other");
                TextView moneyView2 = otherView.findViewById(R.id.sch_money_amount);
                moneyView2.setText(String.format("%1$.2f", Float.valueOf(flipTexts[0])));
                TextView tipView2 = otherView.findViewById(R.id.sch_money_tip);
                tipView2.setText(TextUtils.isEmpty(defaultProfits) ? "其他人奖励金收益（元）" : defaultProfits);
                moneyFlipper.addView(otherView);
                // At the start of each in-animation the incoming view gets fresh text: a random
                // config amount when it is tagged "other", else the current award.
                moneyFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        TextView textView = moneyFlipper.getCurrentView().findViewById(R.id.sch_money_amount);
                        Object tag = moneyFlipper.getCurrentView().getTag();
                        if (tag != null && "other".equals(tag.toString())) {
                            // The index comes from SkuSwitchHelper.randomInt(0, flipTexts.length -
                            // 1) and is parsed again at display time.
                            textView.setText(String.format("%1$.2f",
                                    Float.valueOf(flipTexts[SkuSwitchHelper.randomInt(0, flipTexts.length - 1)])));
                        } else {
                            textView.setText(String.format("%1$.2f", award));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } catch (Exception e) {
                flipTexts = new String[0];
            }
            moneyFlipper.setAutoStart(false);
            // Flipping runs every 5000 ms only when parsing succeeded; after a failure the single
            // personal view stays still, and the next call rebuilds again because the child count
            // no longer matches the config.
            if (flipTexts.length > 0) {
                moneyFlipper.startFlipping();
                moneyFlipper.setFlipInterval(5 * 1000);
            } else {
                moneyFlipper.setAutoStart(false);
                moneyFlipper.stopFlipping();
            }
        }
    }

    /**
     * Inflates the limited-offer card into goodsLimitLayout and wires its tap to the book detail
     * page for the commodity id.
     */
    private void bindLimitGoods(GoodsBean goods) {
        View goodDetail = LayoutInflater.from(activity)
                .inflate(R.layout.shc_item_goods_limit, goodsLimitLayout, false);
        ImageView iconView = goodDetail.findViewById(R.id.sch_ic_good_cover);
        TextView nameView = goodDetail.findViewById(R.id.sch_good_title);
        TextView limitTimeView = goodDetail.findViewById(R.id.sch_good_limit_time);
        TextView costPriceView = goodDetail.findViewById(R.id.sch_good_price);
        TextView endView = goodDetail.findViewById(R.id.sch_good_end);
        nameView.setText(goods.getName());
        Glide.with(this)
                .load(ImageUrlBuilder.buildImageUrl(goods.getCoverUrl()))
                .centerCrop()
                .into(iconView);
        // Example: a cost price of 99.5 gives "¥99.50"; the span over index 0 to 1 enlarges only
        // the yuan sign to 15 dp.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(Locale.CHINA, "\u00a5%.2f", goods.getCostPrice()));
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPx(15.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        costPriceView.setText(spannableStringBuilder);

        goodDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "XSSG_MSQ");
                WapJumpUtils.jumpToBookDetail(getContext(), goods.getCommodityId() + "", "home_page");
            }
        });
        goodsLimitLayout.addView(goodDetail);
        // A panicType of 0 means no time limit, so the countdown views are hidden and any running
        // goods countdown is cancelled.
        if (goods.getPanicType() == 0) {
            // 不是限时
            limitTimeView.setVisibility(View.GONE);
            endView.setVisibility(View.GONE);
            if (goodsCountDown != null)
                goodsCountDown.cancel();
        } else {
            limitTimeView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.VISIBLE);
            // Seconds left until the end time, truncated by the integer division; zero or less
            // shows a zeroed clock and starts no timer.
            long diff = (goods.getEndTime() - System.currentTimeMillis()) / 1000;
            if (diff > 0) {
                // The previous timer is cancelled before the new one is created, so only one
                // countdown writes to a card at a time.
                if (goodsCountDown != null)
                    goodsCountDown.cancel();
                final long remainingSeconds = diff;
                goodsCountDown = new IntervalTimer(0, remainingSeconds + 1, 0, 1, TimeUnit.SECONDS,
                        new IntervalTimer.TickListener() {
                            @Override
                            public void onTick(long tick) {
                                // Remaining seconds are split into days, hours, minutes and
                                // seconds; for example 90061 gives 1 day, 3661 left, then 1 hour,
                                // 61 left, then "01:01:01:01".
                                long diff = remainingSeconds - tick;
                                long days = diff / 86400L;
                                long difms = diff % 86400L;

                                long hours = difms / 3600L;
                                difms = difms % 3600L;
                                int min = (int) (difms / 60L);
                                int sec = (int) (difms % 60L);
                                limitTimeView.setText(
                                        String.format("%1$02d:%2$02d:%3$02d:%4$02d", days, hours, min, sec)
                                );
                            }
                        });
                goodsCountDown.start();
            } else {
                limitTimeView.setText(
                        String.format("%1$02d:%2$02d:%3$02d:%4$02d", 0, 0, 0, 0)
                );
            }
        }
    }

    /**
     * Shared by bindLimitGoods, bindGoodsList, the home-data failure path and onDestroyView, each
     * of which cancels it before replacing it or at teardown.
     */
    IntervalTimer goodsCountDown;

    private void bindGoodsList(GoodsBean limitedGoods, List<GoodsBean> goodsList) {
        // Clears the old rows and stops the old countdown before rebuilding, so repeated refreshes
        // do not stack cards or timers.
        goodsLimitLayout.removeAllViews();
        if (goodsCountDown != null)
            goodsCountDown.cancel();
        if (limitedGoods != null) {
            // The limited-offer card, when there is one, is added before the course rows, so it
            // always sits first.
            bindLimitGoods(limitedGoods);
        }
        for (GoodsBean goods : goodsList) {
            View goodDetail = LayoutInflater.from(activity)
                    .inflate(R.layout.shc_item_goods_buy, goodsLimitLayout, false);
            ImageView iconView = goodDetail.findViewById(R.id.sch_ic_good_cover);
            Glide.with(this)
                    .load(ImageUrlBuilder.buildImageUrl(goods.getAppCoverUrl()))
                    .centerCrop()
                    .into(iconView);
            TextView nameView = goodDetail.findViewById(R.id.sch_good_title);
            TextView skuView = goodDetail.findViewById(R.id.sch_good_sku);
            TextView costPriceView = goodDetail.findViewById(R.id.sch_good_price);
            nameView.setText(goods.getName());
            skuView.setText(SharedPrefsHelper.getSkuName(activity));
            // Course prices show one decimal, unlike the limited card's two; for example 99.5
            // gives "¥99.5".
            costPriceView.setText(String.format(Locale.CHINA, "\u00a5%.1f", goods.getCostPrice()));
            goodsLimitLayout.addView(goodDetail);
            goodDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //jump to web
                    int index = goodsList.indexOf(goods) + 1;
                    MobclickAgent.onEvent(getActivity(), "ZTK_" + index);
                    WapJumpUtils.jumpToGoodsDetail(getContext(), goods.getId() + "", "home_page");
                }
            });
        }
        // With no limited goods and an empty list the layout stays empty and the whole section is
        // hidden.
        if (goodsLimitLayout.getChildCount() > 0) {
            limitBuyLayout.setVisibility(View.VISIBLE);
        } else {
            limitBuyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Redraws the money views from the award field, so callers set award before calling it, as the
     * home-data success and failure handlers do.
     */
    private void updateMoney(double newTotalMoney) {
        updateMoneyFlipper();
    }

    private void loadExamDistance(int skuId) {
        // The callback gets the exam list, and ExamDaysCalculator turns it into days left;
        // positive, negative and zero results each show a different text.
        QbankTransferHelper.getExamInfos(this, new ResultCallback<List<HomeExamInfosEntity>>() {
            @Override
            public void onResult(List<HomeExamInfosEntity> result) {
                int distance = ExamDaysCalculator.getExamDaysLeft(activity, result);
                if (distance > 0) {
                    String dayStr = String.format(Locale.CHINA, "%1$d", distance);
                    // The fixed prefix is six characters, so the spans run from 6 to 6 plus the
                    // digit count; for 45 days they cover "45" at indices 6 to 8, making it
                    // theme-coloured, 14 dp and bold.
                    String dist = "距离考试还有" + dayStr + "天";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(dist);
                    AbsoluteSizeSpan spAs = new AbsoluteSizeSpan(ScreenUtil.dpToPx(14.0F));
                    StyleSpan sty = new StyleSpan(Typeface.BOLD);
                    ssb.setSpan(new ForegroundColorSpan(
                                    activity.getResources().getColor(R.color.main_theme_color)),
                            6, dayStr.length() + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(spAs, 6, dayStr.length() + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(sty, 6, dayStr.length() + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    examDistanceText.setText(ssb);
                } else if (distance < 0) {
                    examDistanceText.setText("考试时间统计中");
                } else {
                    examDistanceText.setText("今天考试，祝你逢考必过！");
                }
            }

            @Override
            public void onCancel() {
                // A cancelled request shows the same pending text as a negative day count.
                examDistanceText.setText("考试时间统计中");
            }
        });

    }


    /**
     * 当前科目列表
     *
     * @param subjectVos 要显示的科目数据列表
     */
    public void setSubjects(List<SubjectVo> subjectVos) {
        // Runs only while the fragment is attached; subjectVos needs at least one entry, because
        // get(pos) runs with pos 0 when no id matches.
        if (isAdded()) {
            subjectList.clear();
            subjectList.addAll(subjectVos);
            int pos = 0;
            // Compares each subject id with the stored one; when several match, the last index
            // wins, and with no match the first subject is shown.
            for (int i = 0; i < subjectList.size(); i++) {
                if (subjectList.get(i).getSubjectId().equals(SharedPrefsHelper.getSubjectId(getContext()))) {
                    pos = i;
                }
            }
            currentSubjectText.setText(subjectVos.get(pos).getSubjectTypeName());
            // Reloads right away only while resumed; otherwise onResume calls refreshData later.
            if (this.isResumed()) {
                refreshData();
            }

            // Copies the stored subject and tiku ids into PreferenceFacade; a non-numeric or null
            // id makes Long.valueOf throw, and the catch skips the remaining writes.
            try {
                PreferenceFacade.setSubjectId(activity, SharedPrefsHelper.getSkuId(activity),
                        Long.valueOf(SharedPrefsHelper.getSubjectId(activity)));
                PreferenceFacade.setSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(SharedPrefsHelper.getSubjectId(activity)),
                        SharedPrefsHelper.getSubjectName(activity));
                PreferenceFacade.setTikuSubjectId(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(SharedPrefsHelper.getTikuSubjectId(activity)));
                PreferenceFacade.setTikuSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(SharedPrefsHelper.getTikuSubjectId(activity)),
                        SharedPrefsHelper.getTikuSubjectName(activity));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从科目选择页面选择当前的科目
     *
     * @param dataEvent 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseSubject(IdNamePair dataEvent) {
        // The index from the switch screen is range-checked against subjectList; out-of-range
        // values change nothing but still reach the name-based analytics below.
        int pos = dataEvent.getIndex();
        if (pos >= 0 && pos < subjectList.size()) {
            SubjectVo skuSubjectVo = subjectList.get(pos);
            /*保存科目名称到本地*/
            SharedPrefsHelper.setSubjectId(activity, skuSubjectVo.getSubjectId());
            SharedPrefsHelper.setSubjectName(activity, skuSubjectVo.getSubjectTypeName());
            SharedPrefsHelper.setTikuSubjectId(activity, skuSubjectVo.getTikuSubjectId());
            SharedPrefsHelper.setTikuSubjectName(activity, skuSubjectVo.getSubjectTypeName());
            try {
                PreferenceFacade.setSubjectId(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getSubjectId()));
                PreferenceFacade.setSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getSubjectId()), skuSubjectVo.getSubjectTypeName());
                PreferenceFacade.setTikuSubjectId(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getTikuSubjectId()));
                PreferenceFacade.setTikuSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getTikuSubjectId()), skuSubjectVo.getSubjectTypeName());
            } catch (Exception e) {
            }
            try {
                PreferenceFacade.setSubjectId(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getSubjectId()));
                PreferenceFacade.setSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getSubjectId()), skuSubjectVo.getSubjectTypeName());
                PreferenceFacade.setTikuSubjectId(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getTikuSubjectId()));
                PreferenceFacade.setTikuSubject(activity,
                        SharedPrefsHelper.getSkuId(activity), Long.valueOf(skuSubjectVo.getTikuSubjectId()), skuSubjectVo.getSubjectTypeName());
            } catch (Exception e) {
            }
            currentSubjectText.setText(subjectList.get(pos).getSubjectTypeName());
        }
        // Analytics are keyed on the event's name, not on the index, so they fire even when the
        // index was rejected.
        if ("初级实务".equals(dataEvent.getName())) {
            MobclickAgent.onEvent(getActivity(), "QHKM_CJSW");
        } else if ("经济法".equals(dataEvent.getName())) {
            MobclickAgent.onEvent(getActivity(), "QHKM_JJF");
        }
    }

    /**
     * 刷新
     *
     * @param refreshlayout 刷新布局对象
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Stops the carousel and ends the spinner at once; the host activity's onHomeRefresh does
        // the reload, so the host must be a SchMainActivity or the cast throws.
        stopCountDown();
        refreshlayout.finishRefresh();
        ((SchMainActivity) activity).onHomeRefresh();
    }

    /**
     * 本页面的数据刷新
     */
    private void refreshData() {
        // Starts three independent requests whose results can arrive in any order; each writes
        // only its own views.
        loadExamDistance(SharedPrefsHelper.getSkuId(activity));
        loadHomeData();
        loadBanners();
    }

    /**
     * 切换到本页面，自动刷新页面
     *
     * @param loginEvent 事件对象
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void LoginEvent(IntValueHolder loginEvent) {
        // Sticky, so the latest value posted before registration arrives when initViews registers;
        // every value refreshes, and value 1 also requests bonus info.
        refreshData();
        if (1 == loginEvent.getValue())
            loadBonusInfo();
        else if (loginEvent.getValue() == 2) {

        }
    }

    /**
     * 切换到本页面，自动刷新页面
     *
     * @param loginEvent 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void obtain(GradeItem loginEvent) {
        // Any GradeItem triggers a full refresh, whatever it carries.
        refreshData();
    }


    /**
     * 加载公开课数据
     */
    private void loadPublicClass() {
        // The tile shows status 1 only when the first returned class has states 1; an empty list
        // or an error shows status 0.
        publicClassBean = null;
        mainViewModel.fetchSortedClassBeans(SharedPrefsHelper.getSkuId(activity), 2, SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<List<PubicClassBean>>(
                        new Consumer<List<PubicClassBean>>() {

                            @Override
                            public void accept(List<PubicClassBean> strings) throws Exception {
                                if (!strings.isEmpty()) {
                                    //有直播
                                    if (1 == strings.get(0).getStates()) {
                                        modulePublicClass.setStatus(1);
                                    } else {
                                        modulePublicClass.setStatus(0);
                                    }
                                } else {
                                    modulePublicClass.setStatus(0);
                                }
                            }
                        }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        modulePublicClass.setStatus(0);
                    }
                }));
    }

    /**
     * 刷新界面（首页）
     */
    private void loadHomeData() {
        // set today information here
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1 in the date string; the week name comes
        // from DAY_OF_WEEK.
        String dateString = DateUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
        todayText.setText(activity.getResources().getString(R.string.comm_time_with_week,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), dateString));
        //加载人才展示的轮播时间
        String showCycleTime = ConfigManager.getInstance().getConfigValue(activity, "Cycle_time");
        try {
            // A missing or non-numeric Cycle_time throws here and the catch keeps the previous
            // cycleTime and timer period.
            cycleTime = Long.valueOf(showCycleTime);
            countDownTimer.setPeriod(5 * 1000, cycleTime);
        } catch (Exception e) {
        }

        int skuId = SharedPrefsHelper.getSkuId(activity);
        // Without a stored sku (-1) only the date and cycle time are updated and no home request
        // is made.
        if (skuId == -1)
            return;
        // Read once before the request; only a case-insensitive "false" turns off the goods
        // section, so a missing value still loads goods.
        String swithAdvertValue = ConfigManager.getInstance().getConfigValue(getActivity(), "SY_XSSG");
        mainViewModel.fetchHomeShowData(skuId, (long) SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<SchHomeShowDataBean>(
                        new Consumer<SchHomeShowDataBean>() {
                            @Override
                            public void accept(SchHomeShowDataBean dataBean) throws Exception {
                                // bind each item in this bean
                                wxIcon.setVisibility(dataBean.cardStatus == 0 ? View.VISIBLE : View.GONE);
                                award = dataBean.award;
                                updateMoney(award);
                                // The award, study count and VIP flag are also copied into
                                // UserInfoHolder's shared user info.
                                UserInfoHolder.getInstance().getUserInfo().award = dataBean.award;
                                UserInfoHolder.getInstance().getUserInfo().studySum = dataBean.studySum;
                                UserInfoHolder.getInstance().getUserInfo().purchaseVip = dataBean.purchaseVip;
                                if (dataBean.dayFinishTaskSum != dataBean.dayTaskSum) {
                                    isAllTasksDone = false;
                                } else {
                                    isAllTasksDone = true;
                                }
                                // Posts the guide event on each successful load after
                                // initialization until the draw_cash_guide flag is set.
                                if (isInitialized && !SharedPrefsHelper.isFlagSet(activity, "draw_cash_guide")) {
                                    EventBus.getDefault().post(new ChapterItem());
                                }
                                taskProgressText.setText(dataBean.dayFinishTaskSum + "/" + dataBean.dayTaskSum);
                                // The progress row replaces the rules gif only once a task is done
                                // and the rules dialog has been seen.
                                if (dataBean.dayFinishTaskSum > 0
                                        && SharedPrefsHelper.isFlagSet(activity, "SCH_SP_DAYTRAINING_DIALOG")) {
                                    rulesGif.setVisibility(View.GONE);
                                    Glide.with(activity).clear(rulesGif);
                                    taskProgressLayout.setVisibility(View.VISIBLE);
                                }
                                if (dataBean.dayTaskSum > 0) {
                                    // Float division keeps the fraction before truncating; the
                                    // zero-total branch avoids dividing by zero.
                                    progressPercent = (int) (100.0f * dataBean.dayFinishTaskSum / dataBean.dayTaskSum);
                                } else {
                                    progressPercent = 0;
                                }
                                //本地通知
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    // The local reminder is scheduled with the number of
                                    // unfinished tasks, and only for logged-in users.
                                    LocalNotifier.scheduleTodoReminder(activity, dataBean.dayTaskSum - dataBean.dayFinishTaskSum);
                                }

                                animateProgress();

                                // The carousel runs only with data; otherwise it is stopped and
                                // its block hidden, which startCountDown also respects through
                                // isShown.
                                if (dataBean.hotPersons != null && dataBean.hotPersons.size() > 0) {
                                    //添加数据源设置并启动动画
                                    talentContent.setVisibility(View.VISIBLE);
                                    talentView.setData(dataBean.hotPersons);
                                    startCountDown();
                                } else {
                                    stopCountDown();
                                    talentContent.setVisibility(View.GONE);
                                }

                                //模块引导状态
                                moduleVideo.setStatus(dataBean.videoStatus == 0 ? 2 : 0);
                                moduleExercise.setStatus(dataBean.tikuStatus == 0 ? 2 : 0);
                                moduleMock.setStatus(0);
                                moduleVideo.setNumber(formatCount(dataBean.videoCompletions) + "人完成");
                                modulePublicClass.setNumber(formatCount(dataBean.publicClassCompletions) + "人完成");
                                moduleExercise.setNumber(formatCount(dataBean.exerciseCompletions) + "人完成");
                                moduleMock.setNumber(formatCount(dataBean.mockAppointmentNum) + "人预约");
                                // gkkStatus 0 sets the public-class tile to 2 without a request;
                                // otherwise loadPublicClass sets 0 or 1.
                                if (dataBean.gkkStatus == 0) {
                                    modulePublicClass.setStatus(2);
                                } else {
                                    loadPublicClass();
                                }
                                taskAwardStatus = dataBean.taskAwardStatus;
                                // Example with 3 tasks: 0 done gives state 1, 1 done gives state 2
                                // with remainingTasks 2, and 3 done gives state 3; taskAwardStatus
                                // 1 then overrides any of these with 4.
                                if (dataBean.dayFinishTaskSum > 0) {
                                    if (dataBean.dayTaskSum - dataBean.dayFinishTaskSum > 0) {
                                        dayTaskState = 2;
                                        remainingTasks = dataBean.dayTaskSum - dataBean.dayFinishTaskSum;
                                    } else {
                                        dayTaskState = 3;
                                    }
                                } else {
                                    dayTaskState = 1;
                                }

                                if (taskAwardStatus == 1) {
                                    dayTaskState = 4;
                                }
                                updateLottieForState(dayTaskState);
                                // The limited offer from this response is passed on so it can be
                                // shown with the course list.
                                if (!"false".equalsIgnoreCase(swithAdvertValue)) {
                                    loadGoods(dataBean.bookShopFlashVO);
                                }
                            }
                        }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the money, progress, tiles and goods fall back to empty
                        // defaults, with a fixed "0/3" task text, and the goods countdown is
                        // stopped.
                        award = 0;
                        updateMoney(0.0);
                        stopCountDown();
                        progressPercent = 0;
                        animateProgress();
                        taskProgressText.setText("0/3");
                        modulePublicClass.setStatus(0);
                        moduleVideo.setStatus(0);
                        moduleExercise.setStatus(0);
                        moduleMock.setStatus(0);
                        goodsLimitLayout.removeAllViews();
                        if (goodsCountDown != null)
                            goodsCountDown.cancel();
                        limitBuyLayout.setVisibility(View.GONE);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }));

    }

    private void animateProgress() {
        // Animates the bar's progress property from 0 to progressPercent over one second, so every
        // call replays the fill from empty.
        ObjectAnimator process = ObjectAnimator.ofInt(progressBar, "progress", 0, progressPercent);
        process.setDuration(1000);
        process.start();
    }

    /**
     * 更新数字格式，超过最大值显示为 99999+
     */
    public String formatCount(int count) {
        // Example: 123456 gives "99999+" and 99999 stays "99999".
        if (count > 99999) {
            return "99999+";
        } else {
            return count + "";
        }
    }

    public void loadGoods(GoodsBean limitedGoods) {
        // A failed course request still binds the limited offer with an empty list, so the limited
        // card can show alone; a null limitedGoods is skipped in bindGoodsList.
        mainViewModel.fetchTopCourses(SharedPrefsHelper.getSkuId(activity), 1)
                .subscribe(new ConsumerObserver<List<GoodsBean>>(
                        new Consumer<List<GoodsBean>>() {
                            @Override
                            public void accept(List<GoodsBean> data) throws Exception { // show limited goods buy layout
                                bindGoodsList(limitedGoods, data);
                            }
                        }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        bindGoodsList(limitedGoods, new ArrayList<>());
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the carousel, which starts only when the talent block is shown, and
        // reloads all page data.
        startCountDown();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The carousel stops whenever the fragment stops.
        stopCountDown();
    }

    /**
     * 加载首页banner
     */
    private void loadBanners() {
        // A null or empty advert list, or an error, hides the banner; otherwise it is shown and
        // handed the list.
        bannerViewModel.loadBanner(AppConfig.getInstance().getAppType(), SharedPrefsHelper.getSkuId(activity), 2)
                .subscribe(new ConsumerObserver<List<AdvertisingVo>>(
                        new Consumer<List<AdvertisingVo>>() {
                            @Override
                            public void accept(List<AdvertisingVo> advertList) throws Exception {
                                if (advertList != null && !advertList.isEmpty()) {
                                    banner.setVisibility(View.VISIBLE);
                                    bannerAdapter.showAdverts(advertList);
                                } else {
                                    banner.setVisibility(View.GONE);
                                }
                            }
                        }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        banner.setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in initViews; the CycleTimer is kept here and
        // released only in onDestroy.
        EventBus.getDefault().unregister(this);
        if (goodsCountDown != null)
            goodsCountDown.cancel();
    }

    /**
     * 功能模块的点击监听
     * @param view 单个视图
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id; several targets first send logged-out users to login with the
        // same sku and source tags.
        int id = view.getId();
        if (R.id.sch_home_ic_nav_sku_switcher == id) {
            EventBus.getDefault().post(new TopicItem());
        } else if (R.id.sch_home_iv_nav_xn == id) {
            SkuSwitchHelper.startChattingWithBanner(activity, "home_page", "c_rt_consult");
        } else if (R.id.sch_home_iv_nav_clockin == id) {
            if (SkuSwitchHelper.isLoggedIn()) {
                // The clock-in helper is started with the application context, not the activity.
                clockInHelper.start(getContext().getApplicationContext());
            } else {
                SkuSwitchHelper.startLogin(getContext(),
                        SharedPrefsHelper.getSkuId(getContext()), "home_page", "r_syzcwz_homeregister");
            }
        } else if (R.id.sch_v_money == id) { // 我的奖励金
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "Home_money");
                ARouter.getInstance()
                        .build("/sch/user/bonus/SchMyBonusActivity")
                        .navigation();
            } else {
                SkuSwitchHelper.startLogin(activity, SharedPrefsHelper.getSkuId(activity),
                        "home_page", "r_syzcwz_homeregister");
            }
        } else if (R.id.sch_talent_content == id) {
            // With the recommend-gift flag set, the tap opens the recommendations page; otherwise
            // it shows the gift dialog.
            if (SharedPrefsHelper.isFlagSet(getContext(), "SCH_SP_RECOMMENDGIFT_DIALOG")) {
                //点击人才展示跳转
                ARouter.getInstance()
                        .build("/sch/user/SchRecommendationsActivity")
                        .navigation();
            } else {
                RecommendGiftDialog.newInstance().show(getFragmentManager(), "RecommendGiftDialog");
            }
        } else if (R.id.sch_task_rules == id || R.id.sch_task_rules_gif == id || R.id.sch_task_progress_ll == id) {
            MobclickAgent.onEvent(getActivity(), "MRRW_GZXQ");
            // The rules dialog is shown only to logged-in users, and showing it sets the flag that
            // swaps the gif for the progress row.
            if (!SkuSwitchHelper.isLoggedIn()) {
                SkuSwitchHelper.startLogin(getContext(),
                        SharedPrefsHelper.getSkuId(getContext()), "home_page", "r_syzcwz_homeregister");
            } else
                showDayTrainingRule();
        } else if (R.id.sch_go_home_vip == id) {
            ARouter.getInstance()
                    .build("/sch/ui/main/AgentWebVipActivity")
                    .navigation();
        } else if (R.id.sch_home_iv_wx == id) {
            if (SkuSwitchHelper.isLoggedIn()) {
                // Confirming the money dialog refreshes the whole page; cancelling does nothing.
                NameCarMoneyDialog dialog = NameCarMoneyDialog.newInstance("0");
                dialog.setListener(new NameCarMoneyDialog.ActionCallback2() {
                    @Override
                    public void onConfirm() {
                        refreshData();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getFragmentManager(), "moneyDialog");
            } else {
                SkuSwitchHelper.startLogin(getContext(),
                        SharedPrefsHelper.getSkuId(getContext()), "home_page", "r_syzcwz_homeregister");
            }
        } else {
            if (R.id.sch_home_lottie_view == id) {
                // Only state 3, all tasks done with the award not yet taken, reacts to a Lottie
                // tap; other states ignore it.
                switch (dayTaskState) {
                    case 3:
                        MobclickAgent.onEvent(getActivity(), "autumn_receive_bonus");
                        ARouter.getInstance().build("/sch/ui/main/SchDollMachineActivity").navigation(getContext());
                        break;
                }
            }
        }
    }

    /**
     * 自定义VIEW点击事件
     *
     * @param module 被点击的模块
     */
    @Override
    public void onTabClick(ModuleItem.ModuleTab module) {
        // where to jump based on tag
        if ("tab_living".equals(module.tag)) {
            // The living page always opens, but only logged-in users get publicClassBean as an
            // extra.
            MobclickAgent.onEvent(getActivity(), "GKK_icon");
            if (SkuSwitchHelper.isLoggedIn()) {
                ARouter.getInstance().build("/sch/living/SchLivingActivity")
                        .withSerializable("extra_pubicClassBean", publicClassBean)
                        .navigation();
            } else {
                ARouter.getInstance().build("/sch/living/SchLivingActivity")
                        .navigation();
            }
        } else if ("tab_video".equals(module.tag)) {
            MobclickAgent.onEvent(getActivity(), "SPK_icon");
            ARouter.getInstance().build("/sch/video/VideoListActivity")
                    .navigation();
        } else if ("tab_qbank".equals(module.tag)) {
            MobclickAgent.onEvent(getActivity(), "STK_icon");
            QbankTransferHelper.toHomePage();
        } else if ("tab_mock".equals(module.tag)) {
            MobclickAgent.onEvent(getActivity(), "MNK_icon");
            if (!SkuSwitchHelper.isLoggedIn()) {
                SkuSwitchHelper.startLogin(getContext(), SharedPrefsHelper.getSkuId(getContext()), "home_page", "r_syzcwz_homeregister");
            } else {
                // The mock exam starts only after its config has loaded, and only for logged-in
                // users.
                mainViewModel.fetchMockConfig(SharedPrefsHelper.getSkuId(getContext()))
                        .subscribe(new ConsumerObserver<MockConfig>(
                        new Consumer<MockConfig>() {
                            @Override
                            public void accept(MockConfig config) throws Exception {
                                SkuSwitchHelper.startMockExam(0, config, getContext());
                            }
                        }));
            }
        }
    }

    /**
     * 人才展示点击事件监听
     */
    @Override
    public void onNewPeopleClick(int id) {
        MobclickAgent.onEvent(getActivity(), "Home_XRTJ");
        ARouter.getInstance().build("/sch/user/SchRecommendationsActivity")
                .withString("fromPage", "HOME").navigation();
    }

    /**
     * 帖子点击事件
     *
     * @param postItem 被点击的帖子
     */
    @Override
    public void onPostClick(PostItem postItem) {
        // Opens the topic detail with the post's id and title, or sends logged-out users to login
        // first.
        if (!SkuSwitchHelper.isLoggedIn()) {
            SkuSwitchHelper.startLogin(getContext(), SharedPrefsHelper.getSkuId(getContext()), "home_page", "r_syzcwz_homeregister");
        } else TopicDetailActivity.Companion.start(activity, postItem.post.topicId, postItem.post.title);
    }

    public void onRecommendChanged(int id) {
    }

    public void startCountDown() {
        // countDownTimer is assigned after talentContent in initViews, so the null check also
        // covers talentContent; isShown blocks swipes while the block or any parent is hidden.
        if (countDownTimer != null && talentContent.isShown())
            countDownTimer.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is final and happens only here, after the view is gone; the Lottie animation is
        // cancelled too.
        if (countDownTimer != null) {
            countDownTimer.release();
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    private void loadBonusInfo() {
        // Asks for the record JSON for the current user and sku; the result goes to bindBonus.
        mainViewModel.fetchRecordJson((long) SkuSwitchHelper.getUserId(), (long) SharedPrefsHelper.getSkuId(activity))
                .subscribe(new ConsumerObserver<JsonObject>(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject object) throws Exception {
                        bindBonus(object);
                    }

                    private void bindBonus(JsonObject object) throws Exception {
                    }
                }));
    }

    /**
     * 按任务状态更新动画
     *
     * @param state 任务状态
     */
    private void updateLottieForState(int state) {
        //动画状态显示
        if (1 == state) {
            // Each state swaps the Lottie JSON and its image folder under assets before playing;
            // any state outside 1 to 4 leaves the current animation.
            lottieView.setAnimation("spring/data.json");
            lottieView.setImageAssetsFolder("spring/images/");
            lottieView.playAnimation();
            lottieTipText.setText("天天做任务7天可提现");
        } else if (2 == state) {
            //更新动画
            lottieView.setAnimation("summer/data.json");
            lottieView.setImageAssetsFolder("summer/images/");
            lottieView.playAnimation();
            // The tip shows the count stored in the same home-data pass that set state 2.
            lottieTipText.setText(remainingTasks + "个待做任务");
        } else if (3 == state) {
            // 任务已完成（dayFinishTaskSum == dayTaskSum）
            lottieView.setAnimation("autumn/data.json");
            lottieView.setImageAssetsFolder("autumn/images/");
            lottieView.playAnimation();
            lottieTipText.setText("今日奖励金              ");
        } else if (4 == state) {
            //明日再来
            lottieView.setAnimation("winter/data.json");
            lottieView.setImageAssetsFolder("winter/images/");
            lottieView.playAnimation();
            lottieTipText.setText("明日再来~");
        }
    }


    public void showDayTrainingRule() {
        // Taps on the close button and on the image dismiss the dialog; it is not cancelable, so
        // those two views are the way out.
        ArrayList<Integer> clickViewIds = new ArrayList<>();
        clickViewIds.add(R.id.sch_img_close);
        clickViewIds.add(R.id.sch_image);
        final CommCustomDialog dialog = CommCustomDialog.newInstance(R.layout.sch_day_task_rule_dialog, clickViewIds);
        dialog.setCancelable(false);
        dialog.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On dismiss the flag is checked again; since it is set before the dialog shows, the
        // progress-row branch applies unless the flag was cleared in between.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (SharedPrefsHelper.isFlagSet(getContext(), "SCH_SP_DAYTRAINING_DIALOG")) {
                    rulesGif.setVisibility(View.GONE);
                    Glide.with(activity).clear(rulesGif);
                    taskProgressLayout.setVisibility(View.VISIBLE);
                } else {
                    rulesGif.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .asGif()
                            .load(R.drawable.sch_home_rules_gif)
                            .into(rulesGif);
                    taskProgressLayout.setVisibility(View.GONE);
                }
            }
        });
        // Setting the flag before showing means later loads and initViews show the progress row
        // instead of the rules gif.
        SharedPrefsHelper.setFlag(getContext(), "SCH_SP_DAYTRAINING_DIALOG");
        dialog.show(getFragmentManager(), "DayTrainingDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SkuSelectEvent(BigMainHolder bigMainHolder) {
    }
}
