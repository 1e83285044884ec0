package com.evdanix.app.net.main;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.AppInitManager;
import com.evdanix.duiba.base_core.api.fresco.FrescoApi;
import com.evdanix.privacyguide.PrivacyGuide;
import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.unique_id.DuiaUniqueID;

/**
 * The app's Application: sets AppContext, runs AppInitManager's init steps in the order their
 * comments ask for, starts ARouter and the privacy guide, which runs the @InitMethod steps once
 * the user has agreed.
 */
public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Classes loaded before onCreate (the login content provider's authority) read AppContext.
        AppContext.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext first: AppConfig's application and context are the ones it holds.
        AppContext.getInstance().init(this);
        // The app-wide set-ups that the parts read and nothing else starts: the device id, request
        // signing (before the first request), the image views and the screen metrics.
        DuiaUniqueID.Companion.getINSTANCE().init(this);
        SignatureUtils.init(this, AppConfig.getInstance().getAppType());
        FrescoApi.INSTANCE.initialize(this);
        ScreenUtil.init(this);
        AppInitManager manager = AppInitManager.getInstance();
        // Registers the user and app-info providers, then initializes the tool core.
        manager.initUserAndAppInfo(this);
        manager.initHelpers(this);
        manager.registerReceivers(this);
        manager.initNoticeReceiver(this);
        manager.initLunTan(this);
        // Needs AppConfig's application, set above.
        manager.initLogin(AppConfig.getInstance().getSignature(), getString(R.string.duia_com_wx_app_secret));
        manager.initPay(this, String.valueOf(AppConfig.getInstance().getAppType()));
        manager.initQBank(this);
        manager.initVideo(this);
        manager.initMock(this);
        manager.initOnlineConfig(this, "");
        manager.initWelcomeBanner(this);
        ARouter.init(this);
        // The outside SDKs wait for the user's consent: the guide runs the @InitMethod set-ups
        // below at once for a user who agreed before, otherwise once the consent dialog is agreed to.
        PrivacyGuide.getInstance().init(this);
    }

    /**
     * The share and third-party sign-in SDK: the login, cash-out and settings screens check the
     * WeChat and QQ clients through it.
     */
    @InitMethod(priority = 3)
    public void initMobSdk() {
        AppInitManager.getInstance().initMobSdk(this, getString(R.string.duia_com_mob_app_key), getString(R.string.duia_com_mob_app_secret));
    }

    @InitMethod(priority = 2)
    public void initXlog() {
        AppInitManager.getInstance().initXlog(this);
    }

    @InitMethod(priority = 1)
    public void initStatistics() {
        AppInitManager.getInstance().initStatistics(this);
    }

    /** The tags read the stored sku and the login state, so they follow the other steps. */
    @InitMethod
    public void setPushTags() {
        AppInitManager.getInstance().setPushTags(this);
    }
}
