/*
 * Static app-wide operations: switching the current sku and subject into two preference stores,
 * opening login and register screens, reacting to login and logout, routing consult chats by a
 * remote config value, and dispatching taps on advertising items. State shared across calls lives
 * in SharedPrefsHelper, PreferenceFacade and the static loggedIn flag, which onLoginSuccess sets
 * and logoutAndClear clears. startChattingWithBanner and advertising type 4 both go through
 * startChatting, which picks one of three chat starters from the "xnType" config value.
 * updateChatInfo and clearChatInfo keep the chat user profile in step with login state.
 * fillDefaultSubject can give a sku a "pth"-prefixed subject id, which switchSku tolerates.
 */
package com.evdanix.app.duiacommon.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.AppInitManager;
import com.evdanix.xn.GlideImageLoader;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.duiacommon.bean.AdvertisingVo;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.bean.MockConfig;
import com.evdanix.app.duiacommon.bean.SubjectVo;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.living.LivingReflectHelper;
import com.evdanix.mock.MockManager;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xn.MeiqiaHelper;
import com.evdanix.xn.XnChatManager;
import com.example.welcome_banner.WelcomeBannerHelper;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.living.sdk.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import pay.common.CookieHelper;
import pay.freelogin.WapJumpUtils;

/**
 * <p/>
 * 一些全局性操作帮助类
 */
public class SkuSwitchHelper {
    /**
     * Local login flag that isLoggedIn combines with the login helper's own state. It starts true,
     * so until logoutAndClear runs the login helper alone decides.
     */
    private static boolean loggedIn = true;
    private static boolean sdCardChoiceDone = true;

    /**
     * 切换Sku
     */
    public static void switchSku(Context ctx, BigMainBean big) {

        // A null bean leaves every stored sku and subject value unchanged.
        if (big == null) {
            return;
        }

        // A single catch wraps the whole sequence, so a failure partway stops the later writes but
        // keeps the earlier ones. For example, an empty subject list throws at get(0) after the
        // three sku values are already stored, and the subject keys keep their old values.
        try {

            SharedPrefsHelper.setStoredId(ctx, big.getSku());
            SharedPrefsHelper.setCurrentSkuName(ctx, big.getSkuName());
            SharedPrefsHelper.setCurrentVirtualSku(ctx, big.getId());

            List<SubjectVo> subjectVoList = big.getSubjectRelation();
            // The subject defaults to the first entry and is replaced by the entry whose id equals
            // the stored subject key, so the current subject survives a sku switch when the new
            // sku offers it. With key "12" and ids ["10","12"], the second entry is chosen; with
            // no match, the first. The loop never stops early, so among duplicate ids the last
            // match wins.
            SubjectVo def = subjectVoList.get(0);
            String subKey = SharedPrefsHelper.getCurrentSubjectKey(ctx);
            if (!TextUtils.isEmpty(subKey)) {
                for (SubjectVo v : subjectVoList) {
                    if (subKey.equals(v.getSubjectId())) {
                        def = v;
                    }
                }
            }

            SharedPrefsHelper.setCurrentSubjectKey(ctx, def.getSubjectId());
            SharedPrefsHelper.setCurrentSubjectName(ctx, def.getSubjectTypeName());

            // The tiku id is stored here as a string without parsing, so a null or non-numeric
            // value is kept even when the numeric PreferenceFacade write below skips it.
            String subTikuID = def.getTikuSubjectId();
            SharedPrefsHelper.setCurrentTikuSubjectId(ctx, subTikuID);
            SharedPrefsHelper.setCurrentTikuSubjectName(ctx, def.getSubjectTypeName());

            // Runs only after the SharedPrefsHelper writes above. onLoginSuccess calls the same
            // pair after a login.
            AppInitManager.getInstance().setPushTags(ctx);
            AppInitManager.getInstance().initHelpers(ctx);

            // A second store receives the same sku values; its subject entries below are keyed by
            // the sku.
            PreferenceFacade.setSkuId(ctx, big.getSku());
            PreferenceFacade.setSkuName(ctx, big.getSkuName());
            PreferenceFacade.setSkuGroupId(ctx, big.getGroupId());

            // Long.valueOf throws on a non-numeric subject id, such as the "pth"-prefixed ids made
            // by fillDefaultSubject. Such an id skips only the progress steps that need it.
            try {
                PreferenceFacade.setSubjectId(ctx, big.getSku(), Long.valueOf(def.getSubjectId()));
                PreferenceFacade.setSubject(ctx, big.getSku(), Long.valueOf(def.getSubjectId()), def.getSubjectTypeName());
            } catch (NumberFormatException e) {
                LogUtils2.debug("switch sku subject id error" + e.getMessage());
            }

            try {
                // Keyed by the sku read back from SharedPrefsHelper, which is the value stored at
                // the start of this method. A tiku id that is null, as on a subject appended by
                // fillDefaultSubject, or that is non-numeric throws NumberFormatException and
                // skips only these two writes.
                PreferenceFacade.setTikuSubjectId(ctx, SharedPrefsHelper.getStoredId(ctx), Long.valueOf(def.getTikuSubjectId()));

                PreferenceFacade.setTikuSubject(ctx, SharedPrefsHelper.getStoredId(ctx), Long.valueOf(def.getTikuSubjectId()), def.getSubjectTypeName());
            } catch (NumberFormatException e) {
                LogUtils2.debug("switch sku tiku subject id error" + e.getMessage());
            }

            // The sku's Zx flag is true only when the sku has a non-empty xiaoneng value.
            if (TextUtils.isEmpty(big.getXiaoneng())) {
                PreferenceFacade.setSkuZx(ctx, false);
            } else {
                PreferenceFacade.setSkuZx(ctx, true);
            }
        } catch (Exception e) {
            LogUtils2.debug("switch sku error" + e.getMessage());
        }
    }

    /**
     * 启动注册界面
     */
    public static void startRegister(Context context, int Sku, String scene, String position) {
        // Opens the register screen as a new task with single-top, a "registerType" extra and a
        // "scheme" bundle carrying sku, scene and position. startLogin builds the same bundle but
        // without the register type.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("registerType", "commonRegister");
        Bundle bundle = new Bundle();
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", Sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        context.startActivity(intent);
    }

    /**
     * 启动登录界面
     */
    public static void startLogin(Context context, int Sku, String scene, String position) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", Sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        context.startActivity(intent);
    }

    public static void startLoginWithBundle(Context context, Bundle bundle, int Sku, String scene, String position) {
        // Unlike startLogin, this reuses the caller's bundle. Its "sku", "scene" and "position"
        // keys are overwritten, other keys reach the login screen unchanged, and a null bundle
        // throws at putInt.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", Sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        context.startActivity(intent);
    }

    /**
     * 登录成功后初始化数据
     */
    public static void onLoginSuccess(Context context) {
        LogUtils2.debug("loginSuccessInit");

        // The local flag is set first so that isLoggedIn, which getChatId reads further down, can
        // already be true during this sequence.
        loggedIn = true;
        CookieHelper.setLoginCookies(context, LoginUserInfoHelper.getInstance().getLoginToken2());
        ConfigManager.getInstance().load(context);
        // Banner visibility follows whether the user is a VIP for the sku stored by switchSku.
        WelcomeBannerHelper.saveBannerVisibility(context, isSkuVip(context));
        VideoTransferHelper.getInstance().login(true);
        // Needs loaded user info, because getUsername is called on the entity without a null
        // check. getChatId yields "-1" here.
        XnChatManager.getInstance().login2(context, getUserId() + "", getUserEntity().getUsername(), getMobile2(), getChatId());
        LivingReflectHelper.shutLivingActivity();
        //同步USERID
        UserHelper.INSTANCE.setUSERID(SkuSwitchHelper.getUserId());
        AppInitManager.getInstance().setPushTags(context);
        AppInitManager.getInstance().initHelpers(context);
    }

    public static void openUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public static void logoutAndClear(Context context) {
        // Clearing the local flag makes isLoggedIn false at once, whatever the login helper still
        // reports.
        loggedIn = false;
        SharedPrefsHelper.lastSubjectId = -1;
        CookieHelper.clearWebViewCookies();
        UserHelper.INSTANCE.setUSERID(0);
        UserHelper.INSTANCE.setPASSWORD("");
        UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        XnChatManager.getInstance().logout2(context);
        LogUtils2.error("logoutAndClear");

        SubjectManager.getInstance().clearAppointments();
        SkuSwitchHelper.clearChatInfo(context);
        WelcomeBannerHelper.saveBannerVisibility(context, false);
        VideoTransferHelper.getInstance().quitLogin();
        // The event is posted last, after every session value, chat profile and banner flag above
        // has been reset.
        EventBus.getDefault().post(new IntValueHolder(2));
    }

    public static void openMainApp(final Context context) {
        // Scans the installed packages for the exact package name. If it is found, its launch
        // intent starts as a new task with clear-top; otherwise the store details page for that
        // package opens through the market scheme.
        PackageManager manager = context.getPackageManager();
        List<String> pkgList = new ArrayList<>();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        boolean installed = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName.equals("com.evdanix.duiaapp")) {
                installed = true;
            }
        }
        if (installed) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.evdanix.duiaapp");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.evdanix.duiaapp");

            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * True only when the local flag and the login helper both report a login, so right after
     * logoutAndClear it is false even if the helper still holds a user.
     */
    public static boolean isLoggedIn() {
        return loggedIn && LoginUserInfoHelper.getInstance().isLoggedIn();
    }

    /**
     * A VIP here is a user whose login info lists the sku id stored by switchSku.
     */
    public static boolean isSkuVip(Context context) {
        return LoginUserInfoHelper.getInstance().hasSkuId(SharedPrefsHelper.getStoredId(context));
    }

    public static int getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    /**
     * Returns "-1" when no user info is loaded; otherwise returns the entity's mobile as is.
     */
    public static String getMobile2() {
        if (getUserEntity() == null) {
            return "-1";
        }
        return getUserEntity().getMobile();
    }

    /**
     * Returns an empty string when no user info is loaded.
     */
    public static String getPassword() {
        UserInfoEntity entity = LoginUserInfoHelper.getInstance().getUserInfo();
        if (entity == null) {
            return "";
        } else {
            return entity.getPassword();
        }

    }

    static String cachedKey = "";

    /**
     * Returns "-1" on every path, logged in or not; syncChatUserInfo turns that value into an
     * empty string.
     */
    public static String getChatId() {
        if (!SkuSwitchHelper.isLoggedIn()) {
            return "-1";
        }
        if (!TextUtils.isEmpty("-1")) {
            isValidAccount("-1");
        }
        return "-1";

    }

    public static UserInfoEntity getUserEntity() {
        return LoginUserInfoHelper.getInstance().getUserInfo();
    }

    /**
     * startChatting passes the sku's xiaoneng value as settingId, and buildType and tag in the
     * userId and num places. saveConsultParams therefore receives buildType, tag, a timestamp and
     * the stored sku. The "total_zixun" analytics event is logged first.
     */
    private static void startZixunChat(Context context, String settingId, String consultName, String userId, String num) {

        MobclickAgent.onEvent(context, "total_zixun");
        XnChatManager.getInstance().setMode(0);
        XnChatManager.getInstance().setSettingId(context, settingId);
        XnChatManager.getInstance().setGroupName(context, "报班咨询");
        XnChatManager.getInstance().saveConsultParams(context, userId, num, System.currentTimeMillis() + "", SharedPrefsHelper.getStoredId(context));

    }

    /**
     * Null or empty gives false. An account containing "@" must match the email pattern. Any other
     * account passes as a 6 to 20 digit number not starting with 0, an 11 digit mobile of 1 then 3
     * to 9, or a 6 to 20 character name that starts with a letter followed by letters, digits, '-'
     * or '_'. For example, "user_01" passes, "abc" is too short, and "0123456" fails every
     * pattern.
     */
    public static boolean isValidAccount(String account) {
        //账号为邮箱、数字账号、手机号或用户名
        if (TextUtils.isEmpty(account)) return false;
        if (TextUtils.isEmpty(account)) return false;
        if (account.contains("@")) {
            String emailStr = "^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(emailStr);
            Matcher m = p.matcher(account);
            return m.matches() ? true : false;
        } else if (account.matches("[1-9]\\d{5,19}") ||
                account.matches("1[3-9]\\d{9}") ||
                account.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}")) {
            return true;
        }
        return false;
    }

    /**
     * Syncs the group id and user profile before the consult params are saved, installs a
     * Glide-based image loader, then saves the params with a fresh timestamp and the stored sku.
     * From startChatting, settingId and consultName carry buildType and tag.
     */
    public static void startMeiqiaChat(Context context, String settingId, String consultName) {
        updateChatInfo(context);
        com.meiqia.meiqiasdk.imageloader.MQImage.setImageLoader(new GlideImageLoader());
        XnChatManager.getInstance().saveConsultParams(context, settingId, consultName, System.currentTimeMillis() + "", SharedPrefsHelper.getStoredId(context));

    }


    private static void startXnChat(Context context, String settingId, String consultName) {

        // One timestamp string is shared by the open call and the saved params, so both carry the
        // same value.
        String time = System.currentTimeMillis() + "";
        XnChatManager.getInstance().openWxConsult(context, settingId, consultName, time);
        XnChatManager.getInstance().saveConsultParams(context, settingId, consultName, time, SharedPrefsHelper.getStoredId(context));

    }

    /**
     * The group id is updated only when a current sku exists; the user profile is synced either
     * way.
     */
    public static void updateChatInfo(Context context) {
        BigMainBean currentSku = SubjectManager.getInstance().getCurrentSku(context);
        if (currentSku != null)
            MeiqiaHelper.setGroupId(context, currentSku.getMeiQiaId());
        syncChatUserInfo(context);
    }

    public static void clearChatInfo(Context context) {
        // Clears the chat user profile and blanks the avatar. syncChatUserInfo overwrites the
        // avatar only when the user has a non-empty picture.
        MeiqiaHelper.clearUserInfo(context);
        MeiqiaHelper.setPic(context, "");
    }

    private static void syncChatUserInfo(Context context) {

        //1、获取用户信息
        UserInfoEntity loginUser = SkuSwitchHelper.getUserEntity();

        //2、设置登录信息
        String userId = SkuSwitchHelper.getUserId() + "";
        String phone = "";
        String avatar = "";
        if (loginUser != null) {
            phone = loginUser.getMobile();
            avatar = loginUser.getPicUrl() == null ? "" : loginUser.getPicUrl();
            if ("-1".equals(phone)) phone = "";
        }

        String chatId = SkuSwitchHelper.getChatId();
        if ("-1".equals(chatId)) chatId = "";

        if (userId.equals("0")) {
            userId = "-1";
        }

        // The chat user key is a plain string join of an id and the stored sku: user 123 on sku 5
        // gives "1235". When logged out, the chat helper's own id takes the place of the user id.
        if (SkuSwitchHelper.isLoggedIn()) {
            MeiqiaHelper.setUserInfo(context, userId + SharedPrefsHelper.getStoredId(context), phone, chatId);
        } else {
            MeiqiaHelper.setUserInfo(context, MeiqiaHelper.getMeiqiaId(context) + SharedPrefsHelper.getStoredId(context), phone, chatId);
        }

        // An empty avatar leaves any earlier picture in place.
        if (!TextUtils.isEmpty(avatar)) {
            MeiqiaHelper.setPic(context, ImageUrlBuilder.buildImageUrl(avatar));
        }

    }

    /**
     * Keeps, in input order, each sku that has at least one subject, except the one with appType 8
     * and sku 768. That sku's id is stored with setStoredIndex whether or not it has subjects, and
     * when several match, the last one's id remains. Skus with null or empty subject lists are
     * dropped, and a null input list throws.
     */
    public static ArrayList<BigMainBean> filterSubjectSkus(Context context, List<BigMainBean> mixed) {
        ArrayList<BigMainBean> newSkus = new ArrayList<>();
        for (BigMainBean bm : mixed) {
            if ((bm.getSubjectRelation() != null) && bm.getSubjectRelation().size() > 0) {
                if (bm.getAppType() == 8 && bm.getSku() == 768) {
                } else {
                    newSkus.add(bm);
                }
            }
            if (bm.getAppType() == 8 && bm.getSku() == 768) {
                SharedPrefsHelper.setStoredIndex(context, bm.getId());
            }
        }
        return newSkus;
    }

    /**
     * Gives every sku a "普通话" subject whose id is "pth" plus the sku id, for example "pth42" for
     * id 42. The first subject with that name has its id replaced in place. When there is none, a
     * new subject is appended with no tiku id set. Every subject list must be non-null and
     * mutable, and every subject name non-null, or the loop throws.
     */
    public static void fillDefaultSubject(List<BigMainBean> bigMainBeanList) {
        for (int i = 0; i < bigMainBeanList.size(); i++) {
            boolean hasGlw = false;
            for (int j = 0; j < bigMainBeanList.get(i).getSubjectRelation().size(); j++) {
                if (bigMainBeanList.get(i).getSubjectRelation().get(j).getSubjectTypeName().equals("普通话")) {
                    bigMainBeanList.get(i).getSubjectRelation().get(j).setSubjectId("pth" + bigMainBeanList.get(i).getId());
                    hasGlw = true;
                    break;
                }
            }

            if (!hasGlw) {
                SubjectVo vo = new SubjectVo();
                vo.setSubjectId("pth" + bigMainBeanList.get(i).getId());
                vo.setSubjectTypeName("普通话");
                bigMainBeanList.get(i).getSubjectRelation().add(vo);
            }
        }
    }

    public static void startChattingWithBanner(Context context, String buildType, String tag) {
        BigMainBean currentSku = SubjectManager.getInstance().getCurrentSku(context);
        // Without a current sku, the xiaoneng value is empty.
        String xiaoneng = currentSku == null ? "" : currentSku.getXiaoneng();
        SkuSwitchHelper.startChatting(context, buildType, tag, xiaoneng);
    }

    public static void startChatting(Context context, String buildType, String tag, String xiaoneng) {
        LogUtils2.debug("startChatting==" + xiaoneng);

        // The stored sku goes to the chat manager before any branch, whatever the config value.
        XnChatManager.getInstance().setSkuId(context, SharedPrefsHelper.getStoredId(context));

        // An empty or missing "xnType" counts as "1". "2" goes to startMeiqiaChat, "3" and "4"
        // both go to startXnChat, and any other value starts nothing.
        String xnType = ConfigManager.getInstance().getConfigValue(context, "xnType");
        if (TextUtils.isEmpty(xnType)) {
            xnType = "1";
        }
        if ("1".equals(xnType)) {
            // A null xiaoneng becomes "" before it is used as the setting id, and the calling
            // context's simple class name is passed as the consult name.
            startZixunChat(context, TextUtils.isEmpty(xiaoneng) ? "" : xiaoneng, context.getClass().getSimpleName(), buildType, tag);
        } else if ("2".equals(xnType)) {
            startMeiqiaChat(context, buildType, tag);
        } else if ("3".equals(xnType)) {
            startXnChat(context, buildType, tag);
        } else if ("4".equals(xnType)) {
            startXnChat(context, buildType, tag);
        }
    }

    public static void openLicense(Activity context) {
        String url = "";
        // The app key picks the license page for "rdtest", "test" or "release", compared ignoring
        // case. Any other key opens the page with an empty url.
        if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("rdtest")) {
            url = "https://muc.rd.edu-app.example/aboutLicense";
        }else if(AppConfig.getInstance().getAppKey().equalsIgnoreCase("test")){
            url = "https://muc.test.edu-app.example/aboutLicense";
        }else if(AppConfig.getInstance().getAppKey().equalsIgnoreCase("release")){
            url = "https://muc.edu-app.example/aboutLicense";
        }

        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.putExtra("title", "《协议与说明》");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openMarketDetail(Activity activity) {
        // Opens this app's store page as a new task. Any failure, such as no app handling the
        // market uri, is caught and printed.
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());

            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMockExam(int examType, MockConfig mockConfig, Context context) {
        // A null config does nothing. Exam types 0 and 1 follow the same rules and differ only in
        // the type passed on; other types do nothing. When getMock is 1, a limit of 1 calls
        // startExamOrder and any other limit calls startOnGoingList, with no login check.
        // Otherwise a logged-in user goes to startExam and anyone else gets the login screen with
        // the stored sku.
        if (mockConfig == null) return;
        if (examType == 0) {
            if (mockConfig.getMock() == 1) {
                //真题考试limit
                if (mockConfig.getMockLimit() == 1) {
                    MockManager.getInstance().startExamOrder(context, 0, SharedPrefsHelper.getStoredId(context));
                }
                //真题不限制
                else {
                    MockManager.getInstance().startOnGoingList(context, 0, SharedPrefsHelper.getStoredId(context));
                }
            } else {
                //判断是否登录
                if (SkuSwitchHelper.isLoggedIn()) {
                    MockManager.getInstance().startExam(context, 0, SharedPrefsHelper.getStoredId(context));
                } else {
                    //未登录，跳转到登录页面
                    SkuSwitchHelper.startLogin(context, SharedPrefsHelper.getStoredId(context), "home_page", "r_syzcwz_homeregister");
                }
            }
        } else if (examType == 1) {
            if (mockConfig.getMock() == 1) {
                //真题考试limit
                if (mockConfig.getMockLimit() == 1) {
                    MockManager.getInstance().startExamOrder(context, 1, SharedPrefsHelper.getStoredId(context));
                }
                //真题不限制
                else {
                    MockManager.getInstance().startOnGoingList(context, 1, SharedPrefsHelper.getStoredId(context));
                }
            } else {
                //判断是否登录
                if (SkuSwitchHelper.isLoggedIn()) {
                    MockManager.getInstance().startExam(context, 1, SharedPrefsHelper.getStoredId(context));
                } else {
                    //未登录，跳转到登录页面
                    SkuSwitchHelper.startLogin(context, SharedPrefsHelper.getStoredId(context), "home_page", "r_syzcwz_homeregister");
                }
            }
        }
    }

    public static void handleAdvertising(Context context, AdvertisingVo o, int position) {

        // Dispatches on the ad type. Types 7, 8 and any type not listed do nothing, and a null ad
        // throws here.
        int type = o.getType();
        if (type == 1) {
            int id = o.getId();
            // Type 1 builds a banner page url from the ad id. "release" and "rdtest" each pick
            // their own host, and any other key, including an empty one, picks the test host.
            // Unlike openLicense, the comparison here is case-sensitive.
            String env = AppConfig.getInstance().getAppKey();
            String url;
            if ("release".equals(env)) {
                url = "https://ketang.api.edu-app.example//appBanner/view/?id=" + id;
            } else if ("rdtest".equals(env)) {
                url = "http://ketang.api.rd.edu-app.example//appBanner/view/?id=" + id;
            } else {
                url = "http://ketang.api.test.edu-app.example//appBanner/view/?id=" + id;
            }
            ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity")
                    .withString("title", o.getTitle())
                    .withString("htmlUrl", url + "")
                    .withInt("htmlID", o.getId())
                    .withInt("sku", o.getSku())
                    .withString("imgurl", o.getImage())
                    .withBoolean("showConsult", false)
                    .withString("msgType", "ad").navigation();
        } else if (2 == type) {
            //课程推荐
            String courseNo = o.getTypeContent();
            // Rejects empty and whitespace-only course numbers such as "  ".
            if (!TextUtils.isEmpty(courseNo) && !TextUtils.isEmpty(courseNo.trim())) {
                WapJumpUtils.jumpToGoodsDetail(context, courseNo, "other", AppConfig.getInstance().getBuildType(), "JPushReceiver", false);
            }
        } else if (3 == type) {
            //图书商城
            SubjectManager.getInstance().loaded = true;
            // SubjectManager's loaded flag is set before the jump to the book shop with the stored
            // sku.
            WapJumpUtils.jumpToBookShop(context, SharedPrefsHelper.getStoredId(context) + "", "other");

        } else if (4 == type) {

            //小能自定义
            SkuSwitchHelper.startChatting(context, "other", "c_xn_ad", o.getTypeContent());
        } else if (5 == type) {
            // The route string comes from the ad's typeContent, and position is passed through
            // unchanged.
            MessageJumper.routeTarget(context, o.getTypeContent(), position);

        } else if (6 == type) {
            // Opens the same page as type 1, but uses typeContent directly as the url.
            ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity")
                    .withString("title", o.getTitle())
                    .withString("htmlUrl", o.getTypeContent() + "")
                    .withInt("htmlID", o.getId())
                    .withInt("sku", o.getSku())
                    .withString("imgurl", o.getImage())
                    .withString("msgType", "ad")
                    .withBoolean("showConsult", false)
                    .navigation();
        } else if (7 == type) {
            //不做处理

        } else if (9 == type) {
            //图书商品详情页
            String courseNo = o.getTypeContent();
            if (!TextUtils.isEmpty(courseNo) && !TextUtils.isEmpty(courseNo.trim())) {
                // Applies the same blank check as type 2 before opening the book detail.
                WapJumpUtils.jumpToBookDetail(context, courseNo, "other");
            }
        } else if (10 == type) {
            // Passes typeContent as the url with no check.
            ARouter.getInstance().build("/sch/ui/main/WebViewActivity")
                    .withString("extra_url", o.getTypeContent()).navigation();
        }
    }

    public static int randomInt(int Min, int Max) {

        // Inclusive at both ends. For Min 3 and Max 5, a random value in [0,1) times 3 floors to
        // 0, 1 or 2, giving 3 to 5.
        return (int) (Math.floor(Math.random() * (Max - Min + 1)) + Min);
    }

}
