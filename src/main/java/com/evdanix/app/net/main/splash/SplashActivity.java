/*
 * Launch screen that takes the user through privacy consent, permissions and SDK startup, then
 * into the welcome page, a welcome banner or the main screen. initBeforeView reads a deep-link
 * path into selectIndex and registers for EventBus. onCreate asks PrivacyGuide to show itself, and
 * its showGuide callback begins the permission step. Permission results pass through
 * PermissionResultHook into handlePermissionResult, and every permission path ends in startup().
 * startup initializes SDKs and asks the view model which route to take. The banner fragment's
 * WelcomeBannerEvent is handled by onEvent, which picks the next screen and finishes this
 * activity.
 */
package com.evdanix.app.net.main.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.AppInitManager;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.event.LessonItem;
import com.evdanix.app.net.main.R;
import com.evdanix.app.net.main.viewmodel.SplashViewModel;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.living.LivingReflectHelper;
import com.evdanix.privacyguide.PrivacyGuide;
import com.evdanix.privacyguide.PrivacyGuideHost;
import com.evdanix.ssx.lib_common.permission.PermissionUtils;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.NetworkChecker;
import com.evdanix.xntongji.XnTongjiCall;
import com.example.welcome_banner.WelcomeBannerEvent;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.example.welcome_banner.WelcomeBannerHelper;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.session.OneKeyLoginManager;
import duia.duiaapp.login.core.view.PlaceholderView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

public class SplashActivity extends BaseActivity implements PrivacyGuideHost {
    /**
     * The main-screen tab index. It stays 0 unless the launch URI path is "/service", which sets
     * 2, and it is used only by openMainWithSelectIndex.
     */
    private int selectIndex = 0;
    /**
     * Read from the "isPlay" key of the WelcomeVideo preferences. It is false if that key was
     * never written.
     */
    private Boolean videoPlayed;
    private SharedPreferences prefs;
    /**
     * The request code given to ActivityCompat.requestPermissions. The result handler here does
     * not check it.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Set by initViewModel. startup() dereferences it, so it must be assigned before the
     * permission step finishes.
     */
    SplashViewModel viewModel;

    @Override
    public void initBeforeView() {
        super.initBeforeView();

        Intent intent = getIntent();
        // getData() is null for a normal launcher start, and then the default tab is kept.
        if(intent.getData() != null) {
            if("/service".equals(intent.getData().getPath())) {
                selectIndex = 2;
            }
        }

        // From Android P, the status bar is made translucent and the display-cutout mode is set
        // explicitly to the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        // Registered here and unregistered in onDestroy; both onEvent and onExitApp depend on
        // this.
        EventBus.getDefault().register(this);
        prefs = getSharedPreferences("WelcomeVideo", Context.MODE_PRIVATE);
        videoPlayed = prefs.getBoolean("isPlay", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide calls back showGuide, which continues into requestPermissions.
        PrivacyGuide.getInstance().showIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sch_splash_layout_actitvity;
    }

    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // If both permissions are already held, the app starts right away with no prompt.
        if(PermissionUtils.areAllGranted(this, permissions)) {
            startup();
        } else if(!SharedPrefsHelper.isShownToday(this, "net_request_permission")) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        } else {
            startup();
        }
    }

    /**
     * Package-private so PermissionResultHook can call it once it has recorded the denial flags.
     */
    final void handlePermissionResult(int requestCode,
                                String[] permissions,
                                int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The day is marked before startup, so a grant or a denial both stop a second prompt that
        // day.
        SharedPrefsHelper.markShownToday(this, "net_request_permission");
        startup();
    }

    private void startup() {
        OneKeyLoginManager.getInstance().init();
        LivingReflectHelper.initLivingSplash(this);
        LivingReflectHelper.initLivingGift();
        AppInitManager.getInstance().initXnTongji(this, AppConfig.getInstance().isDebugMode());
        AppInitManager.getInstance().initXn(this, AppConfig.getInstance().isDebugMode());
        // The timestamp and the user id are sent as decimal strings, and the stored id comes from
        // SharedPrefsHelper.
        XnTongjiCall.startup(getApplicationContext(), SharedPrefsHelper.getStoredId(getApplicationContext()), System.currentTimeMillis() + "", SkuSwitchHelper.getUserId() + "");

        // The subscription is handed to addDisposable, a BaseActivity method.
        addDisposable(viewModel.checkBigMain(this)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isBigMain) throws Exception {
                                // true shows the banner path. false waits 2000 ms, opens the
                                // welcome activity and finishes.
                                if(isBigMain) {
                                    showBanner();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ARouter.getInstance().build("/sch/welcome/SchWelcomeActivity").navigation();
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("tag", "WelcomeBannerFragment" + throwable.getMessage());
                                // An error in the check falls back to the banner path, not the
                                // welcome page.
                                showBanner();
                            }
                        }));
    }

    private void showBanner() {
        // Both a network connection and WelcomeBannerHelper's approval are needed. Otherwise the
        // main screen opens at selectIndex and the splash closes.
        if(NetworkChecker.isNetworkAvailable(this)
                && WelcomeBannerHelper.shouldShowBanner(this)) {
            WelcomeBannerFragment bannerFrag = new WelcomeBannerFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ssx_banner_content, bannerFrag)
                    .show(bannerFrag)
                    .commitAllowingStateLoss();
        } else {
            openMainWithSelectIndex();
            finish();
        }
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WelcomeBannerEvent event) {
        // A negative type opens main with selectIndex, which keeps a "/service" deep link. Other
        // types use openMainActivity, which passes no tab index.
        if (event.getType() < 0){
            MobclickAgent.onEvent(this, "VIP_TG_GG");
            openMainWithSelectIndex();

        }else {
            MobclickAgent.onEvent(this, "VIP_GG");
            switch (event.getType()){
                case 1:
                    // Opens live lessons with tab 1 and posts a LessonItem. The finish() at the
                    // end also runs after this one.
                    ARouter.getInstance().build("/sch/living/SchLivingActivity").withInt("extra_select_index", 1).navigation();
                    EventBus.getDefault().post(new LessonItem());
                    finish();
                    break;
                case 2:// 帖子详情
                    openMainActivity();
                    TopicDetailActivity.Companion.start(this, event.getTopicId(), "");
                    break;
                case 5:
                    openMainActivity();
                    if ("xwx_plus_vip".equals(event.getUrl())){
                        ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                    }else {
                        ARouter.getInstance().build("/sch/ui/main/WebViewActivity").withString("extra_url", event.getUrl()).navigation();
                    }
                    break;
                case 6:// 小能对话
                    openMainActivity();
                    MobclickAgent.onEvent(this, "qidongye_xiaoneng", "启动页（配小能）咨询");
                    SkuSwitchHelper.startChatting(this, "other", "c_xn_sp", event.getXnId());
                    break;
                case 7:// 打开商详页

                    openMainActivity();
                    if (event.getCommodityId() != 0){
                        event.getCommodityId();
                    }
                    event.getSkuId();
                    event.getParams();
                    // The commodity id is sent as decimal text, for example 42 becomes "42", and
                    // the source is "c_xn_sp".
                    WapJumpUtils.jumpToGoodsDetail(this,event.getCommodityId()+"", "other", AppConfig.getInstance().getBuildType(), "c_xn_sp",false);
                    break;
                case 8:// 跳转搜书页面
                    // Case 8 sets SubjectManager's loaded flag and opens the book shop without
                    // opening the main screen.
                    SubjectManager.getInstance().loaded = true;
                    WapJumpUtils.jumpToBookShop(this,SharedPrefsHelper.getStoredId(this)+"","other");
                    finish();
                    break;
                case 9:// 跳转书详情页
                    openMainActivity();
                    // The number is turned into text with + "", for example 42 becomes "42".
                    String ids = event.getCommodityId() + "";
                    if (!TextUtils.isEmpty(ids)) {
                        WapJumpUtils.jumpToBookDetail(this, ids, "other");
                    }
                    break;
                default:
                    openMainActivity();
                    break;
            }
        }
        // Every branch, including the negative type, closes the splash here.
        finish();
    }

    private void openMainActivity(){
        ARouter.getInstance().build("/sch/ui/main/SchMainActivity").navigation();
    }

    private void openMainWithSelectIndex() {
        ARouter.getInstance().build("/sch/ui/main/SchMainActivity")
                .withInt("extra_select_index", selectIndex).navigation();
    }


    @Subscribe
    public void onExitApp(PlaceholderView placeHolderView){
        finish();
        System.exit(0);
    }

    @Override
    public void showGuide() {
        LogUtils2.debug("5555555555555555555");
        // This is the PrivacyGuideHost callback. From here the permission step, and then startup,
        // begin.
        requestPermissions();
    }

    @Override
    protected boolean useStatusBarColor() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go through PermissionResultHook, which records the denial flags and then calls
        // handlePermissionResult.
        PermissionResultHook.hookRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
