package com.evdanix.app.net.main;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.AppInitManager;
import com.evdanix.duiba.base_core.api.fresco.FrescoApi;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.unique_id.DuiaUniqueID;

/**
 * The app's Application: sets AppContext, runs AppInitManager's init steps in the order their
 * comments ask for and starts ARouter.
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
        // The share and third-party sign-in SDK: the login, cash-out and settings screens check the
        // WeChat and QQ clients through it.
        manager.initMobSdk(this, getString(R.string.duia_com_mob_app_key), getString(R.string.duia_com_mob_app_secret));
        manager.initPay(this, String.valueOf(AppConfig.getInstance().getVersionCode()));
        manager.initQBank(this);
        manager.initVideo(this);
        manager.initMock(this);
        manager.initXlog(this);
        manager.initStatistics(this);
        manager.initOnlineConfig(this, "");
        manager.initWelcomeBanner(this);
        // The tags read the stored sku and the login state, so they follow the steps above.
        manager.setPushTags(this);
        ARouter.init(this);
    }
}
