/*
 * Wires the app's shared subsystems (user and app-info facades, logging, login, payment, chat,
 * statistics, push tags, question bank, video) to values read from AppConfig and SkuSwitchHelper,
 * one init method per subsystem. Several methods branch on AppConfig's app key ("release",
 * "rdtest", "test") to pick environment codes or addresses, and each uses its own mapping. The
 * only state it holds is bookCallback, which the pay callback reads. Methods that copy login or
 * VIP state (initHelpers, initWelcomeBanner, setPushTags, initVideo) take a snapshot at call time;
 * nothing in this class refreshes them later.
 */
package com.evdanix.app.duiacommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.ShareHandler;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.receiver.LivingReceive;
import com.evdanix.app.duiacommon.receiver.LoginReceiver;
import com.evdanix.app.duiacommon.receiver.LunTanReceiver;
import com.evdanix.app.duiacommon.receiver.NoticeReceiver;
import com.evdanix.app.duiacommon.receiver.OpenCourseReceiver;
import com.evdanix.app.duiacommon.receiver.QBankOpenZiXunReceiver;
import com.evdanix.app.duiacommon.receiver.VideoReceiver;
import com.evdanix.common.UserFacade;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.frame_impl.registry.FrameApiRegistry;
import com.evdanix.library.util.UniqueIdHelper;
import com.evdanix.living.LivingReflectHelper;
import com.evdanix.mock.MockManager;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.preload.PreloadHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.v2tongji.ActivityViewingTracker;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xn.XnChatManager;
import com.evdanix.xn.XnSdk;
import com.evdanix.xntongji.XnTongjiUtils;
import com.example.welcome_banner.WelcomeBannerHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginFlow;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.OneKeyLoginManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pay.clientZfb.PayType;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFeedback;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.PayWebActivity;
import pay.webview.SimpleCallback;

/**
 * 类说明: 用于初始化各种hander
 */

public class AppInitManager {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static AppInitManager instance;
    /**
     * Listener that the pay callback's bookCanBack notifies; when it is null the event is dropped,
     * but bookCanBack still returns false and clears the loaded flag.
     */
    private BookBackListener bookCallback;

    public static AppInitManager getInstance() {
        if (instance == null) {
            instance = new AppInitManager();
        }
        return instance;
    }

    /**
     * Registers a UserApi whose methods query SkuSwitchHelper on every call, so facade users
     * always see current login state rather than a copy. It then registers an AppInfoApi that
     * reads AppConfig the same way, and finally sets up the tool core.
     */
    public void initUserAndAppInfo(final Application application) {
        UserFacade.setListener(new UserApi() {
            @Override
            public boolean isLogin() {
                return SkuSwitchHelper.isLoggedIn();
            }

            @Override
            public boolean isSkuVip() {
                return SkuSwitchHelper.isSkuVip(application);
            }

            @Override
            public boolean isSkuVip(long skuId) {
                return SkuSwitchHelper.isSkuVip(application);
            }

            @Override
            public long getUserId() {
                return SkuSwitchHelper.getUserId();
            }

            @Override
            public String getUserName() {
                return SkuSwitchHelper.getUserEntity().getUsername();
            }

            @Override
            public long getStudentId() {
                return SkuSwitchHelper.getUserEntity().getStudentId();
            }

            @Override
            public String getStudentName() {
                return SkuSwitchHelper.getUserEntity().getStudentName();
            }

            @Override
            public String getPicUrl() {
                // Only the picture value is passed through ImageUrlBuilder.buildImageUrl before it
                // is returned; the other user fields are returned as stored.
                return ImageUrlBuilder.buildImageUrl(SkuSwitchHelper.getUserEntity().getPicUrl());
            }

            @Override
            public String getPassword() {
                return SkuSwitchHelper.getUserEntity().getPassword();
            }

            @Override
            public String getMobile() {
                return SkuSwitchHelper.getUserEntity().getMobile();
            }
        }, false);
        //初始化APP信息
        FrameApiRegistry.registerAppInfo(new AppInfoApi() {
            @Override
            public int getAppType() {
                return AppConfig.getInstance().getAppType();
            }

            @Override
            public int getEnvCode() {

                // Maps the app key to a fixed code: "release" gives 258546, "rdtest" gives 193010,
                // and any other key, including "test" or null, keeps the default 127474 because
                // the equals checks are made on the literals.
                String appType = AppConfig.getInstance().getAppKey();
                int skuId = 127474;
                if ("release".equals(appType)) {
                    skuId = 258546;
                } else if ("rdtest".equals(appType)) {
                    skuId = 193010;
                }
                return skuId;
            }

            @Override
            public String getChannel() {
                return AppConfig.getInstance().getBuildType();
            }

            @Override
            public String getUniqueId() {
                return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            }

            @Override
            public String getAccessToken() {
                return AppConfig.getInstance().getAccessToken();
            }

            @Override
            public boolean isDebug() {
                return AppConfig.getInstance().isDebugMode();
            }


        }, true);
        // Tool core setup is folded in here, so callers of this method also get AppContext
        // initialized and the ServerTime instance created.
        initToolCore(application);
    }

    public void registerReceivers(Application application) {
        // The living module hooks activity lifecycles for the named main activity; when
        // bindLivingCycle returns null no callback is registered, but the rest of the living setup
        // below still runs.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = LivingReflectHelper.bindLivingCycle("com.evdanix.app.net.school.ui.main.SchMainActivity");
        if (lifecycleCallbacks != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Hands the living module the same env, app type and channel values that AppInfoApi
        // exposes, keyed "env", "appType" and "channel".
        HashMap<String, Object> creaaterMap = new HashMap<>();
        creaaterMap.put("env", AppConfig.getInstance().getAppKey());
        creaaterMap.put("appType", AppConfig.getInstance().getAppType());
        creaaterMap.put("channel", AppConfig.getInstance().getBuildType());
        LivingReflectHelper.initLivingCreater(creaaterMap);
        LivingReflectHelper.initLivingLifecycle(new LivingReceive());
        // Registers against AppConfig's application rather than the parameter, so AppConfig must
        // already hold the application when this runs.
        OpenCourseReceiver.register(AppConfig.getInstance().getApplication());
    }

    public void initNoticeReceiver(Application application) {
        NoticeReceiver.register(application);
    }

    public void initLunTan(Application application) {
        // Preload setup runs before the forum receiver is registered, so the receiver starts with
        // the preload helper already initialized.
        PreloadHelper.init(application);
        LunTanReceiver.register(application);
    }

    public void initToolCore(Application application) {
        AppContext.getInstance().init(application);
        // Called only to create the ServerTime instance early; the returned object is not kept.
        ServerTime.getInstance();
    }


    /**
     * Loads the native Mars library, opens the file appender under the app's internal files
     * directory, then routes Mars Log calls to Xlog.
     */
    public void initXlog(Context context) {
        try {
            // Xlog's calls are native, so the library must be loaded before appenderOpen; an
            // Exception here is printed and setup continues.
            System.loadLibrary("marsxlog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs go to <filesDir>/duiaxlog, and the appender's cache directory is
        // <filesDir>/cachexlog.
        String logPath = context.getFilesDir() + File.separator + "duiaxlog";

        String cachePath = context.getFilesDir() + File.separator + "cachexlog";
        final String TAG = "MarsSample";
        // Debug builds pass a different level argument and also echo log output to the console;
        // other builds keep console output off.
        if (AppConfig.getInstance().isDebugMode()) {
            Xlog.appenderOpen(1, 0, cachePath, logPath, TAG, 7, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(2, 0, cachePath, logPath, TAG, 7, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Set only after the appender is open, so the first Log call through Mars already writes
        // to the files above.
        Log.setLogImp(new Xlog());
    }

    public void initLogin(String weixinKey, String weixinSecret) {
        // Enables one-key, WeChat (with the given key and secret), SMS and password login for this
        // app type and environment, then registers the login receiver on AppConfig's application.
        OneKeyLoginManager.getInstance().applyConfig(LoginFlow.builder()
                .appType(AppConfig.getInstance().getAppType())
                .env(AppConfig.getInstance().getAppKey())
                .extraData(AppConfig.getInstance().getExtraData())
                .loginType(2)
                .oneKeyLogin(true)
                .weixinLogin(true, weixinKey, weixinSecret)
                .smsLogin(true)
                .passwordLogin(true));
        LoginReceiver.register(AppConfig.getInstance().getApplication());
    }

    /**
     * Copies environment, context, app type, current sku and user fields into the global helper
     * singletons that other modules read.
     */
    public void initHelpers(Context context) {
        ApiEnvHelper.INSTANCE.setAPI_ENV(AppConfig.getInstance().getAppKey());
        ApplicationHelper.Companion.setMAppContext(context);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        BigMainBean bigMainBean = SubjectManager.getInstance().getCurrentSku(context);
        // When no current sku is found, the SkuHelper fields are left with whatever values they
        // already held.
        if (bigMainBean != null) {
            SkuHelper.INSTANCE.setSKU_ID_CURRENT(bigMainBean.getSku());
            SkuHelper.INSTANCE.setGROUP_ID(bigMainBean.getGroupId());
            SkuHelper.INSTANCE.setSKU_NAME(bigMainBean.getSkuName());
        }
        if (SkuSwitchHelper.isLoggedIn()) {
            UserHelper.INSTANCE.setUSERID(LoginUserInfoHelper.getInstance().getUserId());
            // TextUtils.isEmpty covers both null and "", so UserHelper is always given a non-null
            // password.
            if (TextUtils.isEmpty(SkuSwitchHelper.getPassword())) {
                UserHelper.INSTANCE.setPASSWORD("");
            } else {
                UserHelper.INSTANCE.setPASSWORD(SkuSwitchHelper.getPassword());
            }
            // VIP here means LoginUserInfoHelper lists the stored sku id for this user, which is a
            // different source from SkuSwitchHelper.isSkuVip used elsewhere in this class.
            boolean isVip = LoginUserInfoHelper.getInstance().hasSkuId(SharedPrefsHelper.getStoredId(context));
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(isVip);
        } else {
            // When logged out, the user fields are reset to 0, "" and false so values from an
            // earlier user do not stay behind.
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }

    }

    /**
     * Configures the pay module with an app id, share type and a callback. Every callback method
     * navigates or starts login with the captured appContext unless a context is passed in.
     */
    public void initPay(final Context appContext, final String versionCode) {
        PayCreater.init(new PayCreater.PayBuilder()
                .setCompany(PayType.Channel.duia)
                .clearCache(false)
                .setAppID(AppConfig.getInstance().getSignature())
                .setShareTypeId(18)
                .setCallBack(new DuiaCallBack() {
                    @Override
                    public boolean bookCanBack(SimpleCallback callback, Activity ac) {
                        // For a logged-in user with the subject list loaded, this clears loaded,
                        // notifies bookCallback and returns false; otherwise it returns true.
                        // Example: the first call after a load returns false, and a second call
                        // returns true because loaded is now false.
                        if (SkuSwitchHelper.isLoggedIn() && SubjectManager.getInstance().loaded) {
                            SubjectManager.getInstance().loaded = false;
                            if (bookCallback != null) {
                                bookCallback.onBookBack(ac, callback);
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }

                    @Override
                    public void login(Bundle bundle) {
                        //保存商品id
                        SharedPrefUtil.putString2(appContext, "comId", bundle.getString("commodityid"));
                        // Starts login for the stored sku id with the fixed source tags
                        // "goods_list" and "r_spxqyzcwz_goodsregister"; jumpToLogin below uses the
                        // same tags.
                        SkuSwitchHelper.startLoginWithBundle(appContext, bundle, SharedPrefsHelper.getStoredId(appContext), "goods_list", "r_spxqyzcwz_goodsregister");
                    }

                    @Override
                    public void jumpToClass(Bundle bundle) {
                        /**统计 */
                        MobclickAgent.onEvent(appContext, "vip_videolist_clickintent");
                        SkuSwitchHelper.openMainApp(appContext);
                    }

                    @Override
                    public void jumpToGoodsDetail(Bundle bundle) {
                        // Navigates only when the bundle is present and CommonUtils.checkString
                        // accepts its "comId"; otherwise nothing happens.
                        if (bundle != null && CommonUtils.checkString(bundle.getString("comId"))) {
                            WapJumpUtils.jumpToGoodsDetail(appContext, bundle.getString("comId"), "goods_list");
                        }

                    }

                    @Override
                    public void js_jumpToGoodsDetail(String goodsid) {
                        WapJumpUtils.jumpToGoodsDetail(appContext, goodsid, "other");
                    }

                    @Override
                    public void js_jumpToGoodsList(String goodstypeid) {
                        // Integer.valueOf throws NumberFormatException when the goods type id is
                        // not a decimal integer, and throws for null as well.
                        WapJumpUtils.jumpToGoodsList(appContext,Integer.valueOf(goodstypeid), "other");
                    }

                    @Override
                    public void jsToDayPractice(Context context) {
                        // Routes by ARouter path to the school main screen with goHome=true; the
                        // passed context is not used for navigation.
                        ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withBoolean("goHome", true).navigation();
                    }

                    @Override
                    public void jsToBookOrderList(Context context) {
                        WapJumpUtils.jumpToBookOrderList(context);
                    }


                    @Override
                    public void SJJ_showDialog(Activity activity, String mstr, int type) {
                    }

                    @Override
                    public Context getContext() {
                        return appContext;
                    }

                    @Override
                    public boolean openCookie() {
                        return true;
                    }

                    @Override
                    public String getToken() {
                        return LoginUserInfoHelper.getInstance().getLoginToken2();
                    }

                    @Override
                    public WapLoginFreeUser getWapLoginUser() {
                        // If UniqueIdHelper throws, uuid stays "" and the exception is swallowed,
                        // so a WapLoginFreeUser is still returned.
                        String uuid = "";
                        try {
                            uuid = UniqueIdHelper.getUniqueId(appContext);
                        } catch (Exception e) {
                        }
                        return new WapLoginFreeUser(SkuSwitchHelper.getUserId(), SkuSwitchHelper.getPassword(), uuid, UserPrefs.getExemptToken());
                    }


                    @Override
                    public void goMain() {

                    }

                    @Override
                    public void showDialog(Context context, int type) {

                    }

                    @Override
                    public void jumpToLogin(Context context, String param) {
                        // The superclass handling runs first; then the JSON in param is parsed
                        // into a WapLoginFeedback to build the login bundle.
                        super.jumpToLogin(context, param);
                        Gson gson = new Gson().newBuilder().create();
                        // getRawType of this TypeToken is WapLoginFeedback.class, so Gson binds
                        // the JSON fields straight onto that class.
                        WapLoginFeedback wapLogin = gson.fromJson(param, (Type) new TypeToken<WapLoginFeedback>() {
                        }.getRawType());
                        // The bundle marks this as a wap login; urlType is stored as a String,
                        // while tabType and bookShop are stored as ints.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("wapLogin", true);
                        bundle.putString("flashSaleId", wapLogin.getFlashsaleid());
                        bundle.putInt("tabType", wapLogin.getTabType());
                        bundle.putString("skuId", wapLogin.getSkuid());
                        bundle.putString("urlType", String.valueOf(wapLogin.getUrlType()));
                        bundle.putInt("bookShop", wapLogin.getBookShop());

                        SkuSwitchHelper.startLoginWithBundle(context, bundle, SharedPrefsHelper.getStoredId(context), "goods_list", "r_spxqyzcwz_goodsregister");
                    }

                    @Override
                    public void operateBookSuccess(Bundle bundle) {
                        super.operateBookSuccess(bundle);
                        Log.d("AppInitManager", "支付成功");
                        // The purchase point comes from the bundle's "purchPoint" and is compared
                        // to "1" and "2"; the null checks keep a missing value from throwing.
                        String str = bundle.getString("purchPoint");

                        if (str != null && str.equals("1")) {

                        }
                        if (str != null && str.equals("2")) {

                        }
                    }
                })
                .build());
    }

    /**
     * Implemented by the host to decide what happens when a logged-in user backs out of the book
     * flow after the subject list has loaded.
     */
    public interface BookBackListener {
        void onBookBack(Context context, SimpleCallback callback);
    }

    public void initOnlineConfig(Context context, String url) {
        ConfigManager.getInstance().load(context);
    }

    public void initMobSdk(Context context, String appKey, String appSecret) {
        MobSDK.init(context, appKey, appSecret);
    }

    /**
     * Maps the app key to the chat SDK environment: "release" gives 1, "rdtest" gives 2, and
     * anything else gives 3. This differs from initXnTongji: the key "test" gives 3 in both
     * methods, but an unknown key gives 3 here and 1 there.
     */
    public void initXn(Context context, boolean isDebug) {
        try {
            String appType = AppConfig.getInstance().getAppKey();
            int ecmId = 0;
            if ("release".equals(appType))
                ecmId = 1;
            else if ("rdtest".equals(appType))
                ecmId = 2;
            else
                ecmId = 3;
            // The builder is given the application context rather than the passed one.
            XnSdk.createBuilder(context.getApplicationContext())
                    .setAppType(AppConfig.getInstance().getAppType())
                    .setAppName(AppConfig.getInstance().getDeviceName())
                    .setAppEnv(ecmId)
                    .setMeiqiaKey(AppConfig.getInstance().getTokenType())
                    .setChannel(AppConfig.getInstance().getBuildType())
                    .setDebug(isDebug)
                    .setStatisticsType(AppConfig.getInstance().getEnvironment())
                    .setVersion(0)
                    .enableStatistics(true)
                    .enableLogging(false)
                    .setEnvMode(280)
                    .init();

            // A logged-in user id of 0 is sent as "-1". If there is no user entity, the id string
            // is also used as the name and the mobile number is left empty. Logged-out sessions
            // log in as guest "-1".
            if (SkuSwitchHelper.isLoggedIn()) {
                UserInfoEntity userEntity = SkuSwitchHelper.getUserEntity();
                String userId = SkuSwitchHelper.getUserId() == 0 ? "-1" : SkuSwitchHelper.getUserId() + "";
                if (userEntity != null)
                    XnChatManager.getInstance().login2(context, userId, userEntity.getUsername(), userEntity.getMobile(), SkuSwitchHelper.getChatId());
                else
                    XnChatManager.getInstance().login2(context, userId, userId, "", SkuSwitchHelper.getChatId());
            } else {
                //未登录时登录游客
                XnChatManager.getInstance().login2(context, "-1", "-1", "", SkuSwitchHelper.getChatId());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The question bank is initialized before its receiver is registered, so broadcasts reach an
     * already prepared module.
     */
    public void initQBank(Application application) {
        //初始化题库
        QbankTransferHelper.initQBank();
        QBankOpenZiXunReceiver.register(application);
    }

    public void initWelcomeBanner(Context context) {
        // Saves the environment key, stored sku id, app type and current VIP flag for the welcome
        // banner, as they stand at call time.
        WelcomeBannerHelper.saveBannerSettings(context,
                AppConfig.getInstance().getAppKey(),
                SharedPrefsHelper.getStoredId(context),
                AppConfig.getInstance().getAppType(),
                SkuSwitchHelper.isSkuVip(context));
    }

    public void initXnTongji(Context context, boolean debug) {
        String appType = AppConfig.getInstance().getAppKey();
        // Maps the key "test" to 3, "rdtest" to 2, and everything else, including "release" and
        // null, to 1.
        int environment = 1;//1表示正式环境；2表示预发布环境；3表示测试环境
        if ("test".equals(appType))
            environment = 3;
        else if ("rdtest".equals(appType))
            environment = 2;
        else
            environment = 1;
        XnTongjiUtils.init(context, environment, AppConfig.getInstance().getAppType(), AppConfig.getInstance().getBuildType(), debug);
    }


    /**
     * Starts view tracking only in the main process. The process name must equal the package name;
     * when getProcessName returns null, equals is false and tracking is skipped.
     */
    public void initStatistics(Application application) {
        String processName = getProcessName((Context) application);
        String packageName = application.getApplicationContext().getApplicationInfo().packageName;
        if (packageName.equals(processName)) {
            // Names the extra parameter to record per screen: "goods_list" for CourseFragment and
            // "scene" for PayWebActivity.
            HashMap<String, String> fragmentParamNames = new HashMap<>();
            fragmentParamNames.put("CourseFragment", "goods_list");
            HashMap<String, String> activityParamNames = new HashMap<>();
            activityParamNames.put(PayWebActivity.class.getName(), "scene");
            ActivityViewingTracker.Companion.getActivityParamNames();
            ActivityViewingTracker activityViewTracker = new ActivityViewingTracker();
            activityViewTracker.init(application, activityParamNames, fragmentParamNames);
        }
    }

    /**
     * Looks up the current process by matching its pid among the running app processes. It returns
     * null when the list is null, when no entry matches, or when any exception is thrown.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Builds the full JPush tag set for this device. The "test" and "rdtest" keys get "_dev"
     * variants. Example: a logged-in user 100 with stored sku 5 gets "mp_jpush_100" and
     * "wx_award_5_100" under "release", but "mp_jpush_100_dev" and "wx_award_5_100_dev" under
     * "rdtest".
     */
    public void setPushTags(Context context) {
        Set<String> tags = new HashSet<>();
        tags.add("SYSMSG");

        String appType = AppConfig.getInstance().getAppKey();
        // Development keys also get the plain "dev" and "SYSMSG_dev" tags; for them, the user tags
        // are added only in their "_dev" form.
        if ("test".equals(appType) || "rdtest".equals(appType)) {
            tags.add("dev");
            tags.add("SYSMSG_dev");
            if (SkuSwitchHelper.isLoggedIn()) {
                tags.add("mp_jpush_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_award_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_recommend_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_award_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_withdraw_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_task_award_hint_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
                tags.add("wx_award_double_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId() + "_dev");
            }
        } else {
            if (SkuSwitchHelper.isLoggedIn()) {
                tags.add("mp_jpush_" + SkuSwitchHelper.getUserId());
                tags.add("wx_award_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
                tags.add("wx_recommend_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
                tags.add("wx_award_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
                tags.add("wx_withdraw_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
                tags.add("wx_task_award_hint_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
                tags.add("wx_award_double_card_" + SharedPrefsHelper.getStoredId(context) + "_" + SkuSwitchHelper.getUserId());
            }
        }
        // VIP users get SYSMSG_VIP tags and others get SYSMSG_VIP0 tags. Both get OPEN_LIVE and
        // OPEN_LIVECC for the stored sku, in their "_dev" form only under development keys. For
        // VIP users, the plain SYSMSG_VIP tags are added in every environment.
        boolean isVip = SkuSwitchHelper.isSkuVip(context);
        int skuId = SharedPrefsHelper.getStoredId(context);
        if (isVip) {
            tags.add("SYSMSG_VIP_" + skuId);
            tags.add("SYSMSG_VIP");

            if ("test".equals(appType) || "rdtest".equals(appType)) {
                tags.add("SYSMSG_VIP_" + skuId + "_dev");
                tags.add("SYSMSG_VIP_dev");
                tags.add("OPEN_LIVE_" + skuId + "_dev");
                tags.add("OPEN_LIVECC_" + skuId + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + skuId);
                tags.add("OPEN_LIVECC_" + skuId);
            }
        } else {
            tags.add("SYSMSG_VIP0_" + skuId);
            tags.add("SYSMSG_VIP0");

            if ("test".equals(appType) || "rdtest".equals(appType)) {
                tags.add("SYSMSG_VIP0_" + skuId + "_dev");
                tags.add("SYSMSG_VIP0_dev");
                tags.add("OPEN_LIVE_" + skuId + "_dev");
                tags.add("OPEN_LIVECC_" + skuId + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + skuId);
                tags.add("OPEN_LIVECC_" + skuId);
            }
        }
        // Topic-reply tags depend on LoginUserInfoHelper's login state, not on SkuSwitchHelper's.
        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
            tags.addAll(PushHelper.Companion.getTopicReplyJPushTags());
        }
        List<String> subscribeTags = NoticeManager.getInstance().getSubscribeTags(SharedPrefsHelper.getStoredId(context), SkuSwitchHelper.getUserId(), SkuSwitchHelper.isSkuVip(context));
        // Subscription tags are added only when CommonUtils.checkList accepts the list; because
        // tags is a Set, any duplicates are merged.
        if (CommonUtils.checkList(subscribeTags)) {
            for (String subscribeTag : subscribeTags) {
                tags.add(subscribeTag);
            }
        }
        tags.addAll(PushHelper.Companion.getQualityTopicJpushTag());
        // JPush's setTags replaces the device's existing tags with this set, so this method must
        // build the complete set every time.
        JPushInterface.setTags(context, 1234567890, tags);

    }

    public void initSpeech(Application application, String appId) {
        // iFlytek takes its parameters as a "key=value" string, so the id is passed as "appid="
        // followed by appId.
        SpeechUtility.createUtility(application, "appid=" + appId);
    }


    /**
     * A reduced form of initHelpers: it sets environment, context, app type and user id, but
     * leaves sku, password and VIP fields alone. The user id is taken from SkuSwitchHelper whether
     * or not the user is logged in.
     */
    public void initHelpersLite(Context context) {
        String env = AppConfig.getInstance().getAppKey();
        ApiEnvHelper.INSTANCE.setAPI_ENV(env);
        ApplicationHelper.Companion.setMAppContext(context);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        UserHelper.INSTANCE.setUSERID(SkuSwitchHelper.getUserId());
    }

    public void initMock(Context context) {
        // Mock requests are answered through a ShareHandler bound to the given context.
        MockManager.registerCallback(new ShareHandler(context));
    }

    /**
     * Sets up the video module with the current VIP flag, the share picture resource and a
     * package-derived name. It then sets server addresses for the app key: "release" and "rdtest"
     * have their own sets, and any other key uses the test set.
     */
    public void initVideo(Application application) {
        //初始化视频加载器
        VideoTransferHelper.getInstance().init(
                1,
                SkuSwitchHelper.isSkuVip(application),
                application.getString(R.string.duia_com_share_picurl),
                application.getPackageName() + ".video", true);
        //设置视频地址
        String appType = AppConfig.getInstance().getAppKey();
        if ("release".equals(appType))
            VideoTransferHelper.getInstance().initApiUrl(
                    "https://ketang.api.school.example/video/",
                    "http://tu.school.example/",
                    "https://ketang.api.school.example/",
                    "https://ketang.api.school.example/video/");
        else if ("rdtest".equals(appType))
            VideoTransferHelper.getInstance().initApiUrl(
                    "http://ketang.api.rd.school.example/video/",
                    "http://tu.school.example/",
                    "http://ketang.api.rd.school.example/",
                    "http://ketang.api.rd.school.example/video/");
        else
            VideoTransferHelper.getInstance().initApiUrl(
                    "http://ketang.api.test.school.example/video/",
                    "http://tu.test.school.example/",
                    "http://ketang.api.test.school.example/",
                    "http://ketang.api.test.school.example/video/");
        //登录成功标示
        if (SkuSwitchHelper.isLoggedIn()) {
            // Login is signalled only when the user is logged in; nothing is sent for logged-out
            // users.
            VideoTransferHelper.getInstance().login(true);
        }
        //是否允许4/3/2g下下载视频
        boolean isOpenCache = SharedPrefUtil.getBoolean(application, "is_start_234cache", false);
        // Both cache switches default to false when never saved. DownloadSettings.setNetAllowed
        // also sets the 2/3/4G switch, but it saves its value under a different key.
        VideoTransferHelper.getInstance().setAllow234GCache(isOpenCache);
        //是否开启自动缓存
        boolean isOpen = SharedPrefUtil.getBoolean(application, "is_start_cache", false);
        VideoTransferHelper.getInstance().setAllowCacheAuto(isOpen);
        // The video receiver is registered only after the video module is fully configured.
        VideoReceiver.register(application);
    }
}
