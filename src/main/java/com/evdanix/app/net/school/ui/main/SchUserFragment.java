/*
 * Drives the user tab: a header with avatar and name, study-day and money counters, VIP entries, a
 * module list and an ad banner, and it routes each tap to a screen, a helper or the login screen.
 * initViewModel must run before initView, because initView asks the view model to build the module
 * list. refreshView in turn needs the views and the banner that initView creates. refreshView runs
 * when the tab is selected, on resume while currentTab is 2, and on each login event from
 * EventBus. It sets the login-dependent header right away and starts an async user-info fetch,
 * whose callback fills the counters and VIP views through the shared purchaseVip field.
 */
package com.evdanix.app.net.school.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.helper.FeedbackHelper;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchUserInfoHttpBean;
import com.evdanix.app.net.school.ui.banner.BannerController;
import com.evdanix.app.net.school.ui.main.adapter.SchMyModuleAdapter;
import com.evdanix.app.net.school.utils.UserInfoHolder;
import com.evdanix.app.net.school.viewmodel.SchMyVM;
import com.evdanix.clockin.starter.ClockInStarter;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ConsumerObserver;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

/**
 * Implements the module adapter's click listener, so every module row tap arrives in onItemClick.
 */
public class SchUserFragment extends TabBaseFragment
        implements SchMyModuleAdapter.OnModuleClickListener {

    private Toolbar toolbar;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView loginText;

    private TextView totalMoneyText;
    private TextView studyDayText;

    private RecyclerView moduleList;
    private RecyclerView adRecycler;
    private View openVipView;
    private RelativeLayout vipLayout;
    private ImageView vipImage;
    private SchMyModuleAdapter moduleAdapter;
    private SchMyVM viewModel;
    /**
     * Both loadUserInfo callbacks write this before calling showStats, which reads it; 1 means the
     * VIP views are shown.
     */
    private int purchaseVip;
    /**
     * Created at the end of initView; refreshView calls load(5) on it, so refreshView must not run
     * before initView.
     */
    private BannerController banner;
    /**
     * One starter is reused for every clock-in tap.
     */
    private ClockInStarter clockIn = new ClockInStarterImpl();

    @Override
    public void onTabSelected(int position) {
        // Re-applies the status bar style each time the tab is selected, because the VIP tab
        // switches to a full-screen transparent bar; here the bar is white, not full-screen, with
        // dark icons.
        ImmersionBar.with(this)
                .fullScreen(false)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.sch_white)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
        // With fitsSystemWindows off, this offsets the toolbar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, toolbar);
        // Refreshing on each selection keeps login state and counters current when the user
        // switches to this tab.
        refreshView();
        MobclickAgent.onEvent(getActivity(), "WD_tab");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so LoginEvent receives login events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sch_user_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // viewModel must already be set by initViewModel. loadMenus and buildModules must run
        // before getModules is handed to the adapter below, otherwise the adapter gets the list
        // before it is built.
        viewModel.loadMenus(getActivity());
        viewModel.buildModules();
        vipImage = (ImageView) view.findViewById(R.id.sch_my_img_vip);
        studyDayText = (TextView) view.findViewById(R.id.sch_my_tv_study_day);
        totalMoneyText = (TextView) view.findViewById(R.id.sch_my_tv_total_money);
        adRecycler = (RecyclerView) view.findViewById(R.id.sch_my_ad_recy);

        openVipView = view.findViewById(R.id.sch_my_rl_open_vip);
        vipLayout = (RelativeLayout) view.findViewById(R.id.sch_my_rl_vip);
        headImage = (CircleImageView) view.findViewById(R.id.sch_my_img_head);
        nameText = (TextView) view.findViewById(R.id.sch_my_tv_name);
        loginText = (TextView) view.findViewById(R.id.sch_my_tv_to_login);
        moduleList = (RecyclerView) view.findViewById(R.id.sch_my_module);
        moduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this as the listener routes row taps to onItemClick together with the row's
        // label text.
        moduleAdapter = new SchMyModuleAdapter(getContext(), viewModel.getModules(), this);
        moduleList.setAdapter(moduleAdapter);

        // Both VIP entries open the same web page; only this buy entry logs an analytics event.
        view.findViewById(R.id.sch_my_rl_open_vip)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity(), "User_buy");
                                ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                            }
                        });

        view.findViewById(R.id.sch_my_rl_vip)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                            }
                        });

        // The clock-in, settings and profile taps each send a logged-out user to the login screen
        // instead.
        view.findViewById(R.id.sch_my_img_clock_in)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    clockIn.start(getActivity());
                                } else {
                                    jumpToLogin();
                                }
                            }
                        });

        view.findViewById(R.id.sch_my_img_setting)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    ARouter.getInstance()
                                            .build("/sch/user/KSchSettingActivity")
                                            .navigation();

                                } else {
                                    jumpToLogin();
                                }
                            }
                        });

        view.findViewById(R.id.sch_my_information)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    SkuSwitchHelper.openUserInfo(getContext());
                                } else {
                                    jumpToLogin();
                                }
                            }
                        });
        // Unlike the other entries, the money and study-day taps do nothing at all when the user
        // is logged out.
        view.findViewById(R.id.sch_my_ll_money)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    MobclickAgent.onEvent(getActivity(), "User_KYJE");
                                    ARouter.getInstance()
                                            .build("/sch/user/bonus/SchMyBonusActivity")
                                            .navigation();
                                }
                            }
                        });
        view.findViewById(R.id.sch_my_ll_studyday)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SkuSwitchHelper.isLoggedIn()) {
                                    MobclickAgent.onEvent(getActivity(), "User_LJXX");
                                    ARouter.getInstance().build("/sch/user/rank/RankingListActivity").navigation();
                                }
                            }
                        });

        // getContext() is cast to AppCompatActivity, so the host must be one, or this throws
        // ClassCastException.
        banner =
                new BannerController(
                        (AppCompatActivity) getContext(),
                        adRecycler,
                        ScreenUtil.dpToPx(10.0F),
                        2);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Scoped to this fragment, so the same SchMyVM instance is returned for as long as the
        // fragment lives, across configuration changes.
        viewModel = ViewModelProviders.of(this).get(SchMyVM.class);
    }

    @Override
    public void onItemClick(int pos, String text) {
        if (text.contains("观看缓存")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_GKHC_icon");
                VideoTransferHelper.getInstance().gotoVideoCache(true, true, 0, 0, 0, SharedPrefsHelper.getStoredId(context), 1);
            } else {
                this.jumpToLogin();
            }

        } else if (text.contains("做题记录")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_ZTJL_icon");
                QbankTransferHelper.toRecord();
            } else {
                this.jumpToLogin();
            }

        } else if (text.contains("错题集")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_CTJ_icon");
                // The wrong-question and favourites sets get the same map: type 0, the current
                // subject id as mId and a null classInfo. Any exception from building the map or
                // opening the set is caught and ignored, so the user stays on this screen.
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 0);
                    map.put("mId", SharedPrefsHelper.getCurrentTikuSubjectId(context));
                    map.put("classInfo", null);
                    QbankTransferHelper.toWrongSet(map);
                } catch (Exception e) {

                }
            } else {
                this.jumpToLogin();
            }
        } else if (text.contains("习题收藏")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_XTSC_icon");
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 0);
                    map.put("mId", SharedPrefsHelper.getCurrentTikuSubjectId(context));
                    map.put("classInfo", null);
                    QbankTransferHelper.toCollectSet(map);
                } catch (Exception e) {
                }
            } else {
                this.jumpToLogin();
            }
        } else if (text.contains("我的帖子")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_WDTZ_icon");
                ARouter.getInstance().build("/sch/user/post/MyPostActivity").navigation();
            } else {
                this.jumpToLogin();
            }

        } else if (text.contains("我的订单")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_WDDD_icon");
                WapJumpUtils.jumpToBookOrderList(getActivity());
            } else {
                this.jumpToLogin();
            }

        } else if (text.contains("优惠券")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_YHQ_icon");
                WapJumpUtils.jumpToBookCoupon(getContext());
            } else {
                this.jumpToLogin();
            }

        } else if (text.contains("新人推荐")) {
            MobclickAgent.onEvent(getActivity(), "User_XRTJ_icon");
            ARouter.getInstance()
                    .build("/sch/user/SchRecommendationsActivity")
                    .withString("fromPage", "MY")
                    .navigation();
        } else if (text.contains("消息通知")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_XXTZ_icon");
                startActivity(new Intent(getActivity(), AdNotifyActivity.class));
            } else {
                this.jumpToLogin();
            }
        } else if (text.contains("天宝信箱")) {
            MobclickAgent.onEvent(getActivity(), "User_YJFK_icon");

            FeedbackHelper.getInstance().openFeedback(getContext(), false);
        } else if (text.contains("联系客服")) {
            MobclickAgent.onEvent(getActivity(), "User_LXKF_icon");
            SkuSwitchHelper.startChattingWithBanner(
                    getContext(), "my_index", "c_grzxlqzlzx_myconsult");
        } else if (text.contains("邮寄地址")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_YJDZ_icon");
                ARouter.getInstance().build("/sch/user/SchAddressActivity").navigation();
            } else {
                this.jumpToLogin();
            }
        } else if (text.contains("赏个好评")) {
            MobclickAgent.onEvent(getActivity(), "User_SGHP_icon");
            SkuSwitchHelper.openMarketDetail(getActivity());
        } else if (text.contains("关于我们")) {
            MobclickAgent.onEvent(getActivity(), "User_GYWM_icon");
            ARouter.getInstance().build("/sch/user/SchAboutUSActivity").navigation();
        } else if (text.contains("排行榜")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "User_PHB_icon");
                ARouter.getInstance().build("/sch/user/rank/RankingListActivity").navigation();
            } else {
                this.jumpToLogin();
            }
        } else if (text.contains("福利社")) {
            // Starts from the default base address and switches it when the app key equals release
            // or rdtest, ignoring case. The stored id is then appended as the sku value, so a
            // stored id of 7 ends the address with sku=7.
            String url = "https://mall.test.example/coupon?entry_source=app_45&sku=";
            if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("release")) {
                url = "https://mall.example/coupon?entry_source=app_45&sku=";
            } else if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("rdtest")) {
                url = "https://mall.rd.example/coupon?entry_source=app_45&sku=";
            }
            Postcard postcard =
                    ARouter.getInstance()
                            .build("/sch/ui/main/WebViewActivity")
                            .withString(
                                    "extra_url", url + SharedPrefsHelper.getStoredId(getContext()));
            postcard.navigation();
        } else if (text.contains("我的钱包")) {
            if (SkuSwitchHelper.isLoggedIn()) {
                // Opens the same bonus screen as the money counter but, unlike the other branches,
                // logs no analytics event.
                ARouter.getInstance().build("/sch/user/bonus/SchMyBonusActivity").navigation();
            } else {
                this.jumpToLogin();
            }
        }
    }

    /**
     * Shared fallback for every login-gated tap; it passes the stored id and fixed page and source
     * tags to the login screen.
     */
    private void jumpToLogin() {
        SkuSwitchHelper.startLogin(
                getContext(),
                SharedPrefsHelper.getStoredId(getContext()),
                "my_index",
                "r_txzc_myregister");
    }

    /**
     * Delivered on the main thread, so it can update views directly. A value of 2 clears the
     * cached user info first, and every event then refreshes the screen, whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(IntValueHolder loginEvent) {
        if (loginEvent.getValue() != 1 && loginEvent.getValue() == 2) {
            UserInfoHolder.getInstance().clearUserInfo();
        }
        refreshView();
    }

    /**
     * The header is set from the login state at once, while the counters and VIP views wait for
     * the async callback in loadUserInfo.
     */
    private void refreshView() {
        loadUserInfo();
        loginText.setVisibility(SkuSwitchHelper.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (SkuSwitchHelper.isLoggedIn()) {
            UserInfoEntity userEntity = SkuSwitchHelper.getUserEntity();
            // An empty username or picture URL leaves whatever the view showed before, not the
            // logged-out defaults.
            if (!TextUtils.isEmpty(userEntity.getUsername())) {
                nameText.setText(userEntity.getUsername());
            }

            if (!TextUtils.isEmpty(userEntity.getPicUrl())) {
                // collapse the doubled slash in the avatar path
                String headUrl = userEntity.getPicUrl().replace("//r", "/r");
                // The replace above changes every "//r", so "img//r/a.png" becomes "img/r/a.png"
                // before ImageUrlBuilder gets it; if the load fails, the default avatar is shown.
                Glide.with(getContext())
                        .load(ImageUrlBuilder.buildImageUrl(headUrl))
                        .error(R.drawable.sch_my_def_head)
                        .into(headImage);
            }
        } else {
            nameText.setText("欢迎来到新网校");
            headImage.setImageResource(R.drawable.sch_my_def_head);
        }
        // The ad banner is reloaded on every refresh, not only once.
        banner.load(5);
    }

    private void loadUserInfo() {
        // Sends both the stored id and the user id. On success it stores the VIP flag and shows
        // the returned study days and award. On any error it resets the flag to 0 and shows zeros,
        // which also brings back the open-VIP entry.
        viewModel
                .getUserInfo(
                        SharedPrefsHelper.getStoredId(context), SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<>(
                        new Consumer<SchUserInfoHttpBean>() {
                            @Override
                            public void accept(SchUserInfoHttpBean userInfoBean)
                                    throws Exception {

                                purchaseVip = userInfoBean.getPurchaseVip();
                                showStats(userInfoBean.getStudySum(), userInfoBean.getAward());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                purchaseVip = 0;
                                showStats(0, 0);
                            }
                        }));

    }

    private void showStats(int studyDay, double award) {
        // The award is passed as a format argument to the string resource, so its number format is
        // set by that resource; for example, the error path passes 0.
        String totalText = context.getResources().getString(R.string.sch_gold_total_user, award);
        totalMoneyText.setText(totalText);
        studyDayText.setText(studyDay + "");
        // purchaseVip must be set before this call. A value of 1 shows the VIP layout and badge
        // and hides the open-VIP entry; any other value, such as 0, does the reverse.
        openVipView.setVisibility(purchaseVip == 1 ? View.GONE : View.VISIBLE);
        vipLayout.setVisibility(purchaseVip == 1 ? View.VISIBLE : View.GONE);
        vipImage.setVisibility(purchaseVip == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only while the base class's currentTab equals 2; for any other value
        // the views keep their last state.
        if (currentTab == 2) {
            refreshView();
        }
    }

    @Override
    public void onTabUnselected(int position) {}

    @Override
    public void onTabReselected(int position) {}

}
