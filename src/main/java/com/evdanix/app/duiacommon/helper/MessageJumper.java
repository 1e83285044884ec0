/*
 * Sends a push message to a screen according to its type string. The group-buy types and any
 * unknown type reopen the main activity, cleared to the top. The numeric types open goods, the
 * book shop, web message pages, chat, book detail, a named in-app target or a mini program.
 * routeTarget maps fixed target names to screens and fires analytics events on the way. Type "8"
 * passes its content to it with type -1. Any exception in routeMessage is logged and swallowed.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.R;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.event.CountHolder;
import com.evdanix.app.duiacommon.event.LessonItem;
import com.evdanix.app.duiacommon.wxapi.WxMiniProgramLauncher;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class MessageJumper {

    public static void routeMessage(Context context, JpushMessageEntity jpushExtras, String source) {
        try {
            int sku = jpushExtras.getSku();
            String typeContent = jpushExtras.getTypeContent();
            // Appending "" gives the string form of the type, so every branch compares strings. If
            // getType() returns null, msgType becomes "null" and takes the final branch.
            String msgType = jpushExtras.getType() + "";
            String title = jpushExtras.getTitle();
            String image = jpushExtras.getImage();
            long id = jpushExtras.getId();
            if ("pin_tuan_1".equals(msgType) || "pin_tuan_2".equals(msgType) || "pin_tuan_3".equals(msgType)
                    || "pin_tuan_4".equals(msgType) || "pin_tuan_5".equals(msgType)) {
                ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            } else if ("3".equals(msgType)) {
                // Content that is null, empty or only whitespace makes this branch do nothing,
                // with no fallback screen.
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    WapJumpUtils.jumpToGoodsDetail(context, typeContent, source);
                }
            } else if ("4".equals(msgType)) {
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    SubjectManager.getInstance().loaded = true;
                    // typeContent only gates the jump. The stored id is passed in its place.
                    WapJumpUtils.jumpToBookShop(context, "" + SharedPrefsHelper.getStoredId(context), source);
                }
            } else if ("1".equals(msgType)) {
                // The long id is narrowed to int, so values beyond 2147483647 keep only their low
                // 32 bits.
                ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity").withString("title", title).withInt("htmlID", ((int) id)).withInt("sku", sku).withString("msgType", msgType).withBoolean("showConsult", true).navigation();
            } else if ("2".equals(msgType)) {
                ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity").withString("title", title).withInt("htmlID", (int) id).withString("htmlUrl", typeContent).withInt("sku", sku).withBoolean("showConsult", true).withString("msgType", msgType).navigation();
            } else if ("5".equals(msgType)) {
                String xnType = ConfigManager.getInstance().getConfigValue(context, "xnType");
                // An empty config value counts as "1". Only "3" forwards the caller's source, and
                // every other value uses "notice_index".
                xnType = TextUtils.isEmpty(xnType) ? "1" : xnType;
                if ("3".equals(xnType)) {
                    SkuSwitchHelper.startChattingWithBanner(context, source, "c_xn_message");
                } else {
                    SkuSwitchHelper.startChattingWithBanner(context, "notice_index", "c_xn_message");
                }
            } else if ("6".equals(msgType)) {
                WapJumpUtils.jumpToBookDetail(context, typeContent, "other");
            } else if ("8".equals(msgType)) {
                // -1 is neither 0 nor 1, so routeTarget fires no shop analytics event. A null
                // typeContent makes its path.equals throw, and the catch below logs that.
                MessageJumper.routeTarget(context, typeContent, -1);
            } else if ("7".equals(msgType)) {
                if (SkuSwitchHelper.isLoggedIn()) {
                    // The parameters are appended with "&", so typeContent needs its own "?" query
                    // already. Example: "pages/a?x=1" with stored id 5 becomes
                    // "pages/a?x=1&sku=5&appType=…&userId=…".
                    String wxMPath = typeContent + "&sku=" + SharedPrefsHelper.getStoredId(context);
                    wxMPath += "&appType=" + AppConfig.getInstance().getAppType();
                    wxMPath = wxMPath + "&userId=" + SkuSwitchHelper.getUserId();
                    WxMiniProgramLauncher.launchMiniProgram(context, "YOUR_MINI_PROGRAM_ID", wxMPath);
                } else if (context instanceof AppCompatActivity) {

                }
            } else {
                ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            }
        } catch (Exception e) {
            // Any exception ends here and is only logged, including a NullPointerException from a
            // null entity.
            LogUtils.e("Unexpected: extras is not a valid json", e);
        }
    }

    /**
     * Opens the screen named by path, which must not be null. For shop paths, type 1 and type 0
     * pick different banner event names, and any other value fires no event but still navigates. A
     * path that matches no branch does nothing.
     */
    public static void routeTarget(Context context, String path, int type) {

        if (path.equals("SSXFeedBack")) {
            // With no network, a short toast is shown and the feedback screen stays closed.
            if (NetworkUtils.isNetworkAvailable(context)) {
                FeedbackHelper.getInstance().openFeedback(context, false);
            } else {
                Toast.makeText(context, R.string.duia_com_net_error, Toast.LENGTH_SHORT).show();
            }
        } else if (path.equals("SSSLivingList")) {
            //课程直播列表
            EventBus.getDefault().post(new CountHolder(1));
            // The event is posted as sticky, so subscribers that register later still receive the
            // last LessonItem.
            EventBus.getDefault().postSticky(new LessonItem());
        } else if (path.equals("SSXTK")) {
            //题库
            String qbank_scheme_host = context.getResources().getString(R.string.qbank_scheme_host);
            context.startActivity(new Intent(context.getPackageName() + "home", Uri.parse("qbank://" + qbank_scheme_host + ":8888" + "/home")));
        } else if (path.equals("SSXCommunity")) {
            //社区
            Intent intent = new Intent(context, ForumHomeActivity.class);
            context.startActivity(intent);
        } else if (path.equals("xwx_vip_h5")) {
            MobclickAgent.onEvent(context, "banner");
            ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
        } else if (path.equals("xwx_recommend_new")) {
            MobclickAgent.onEvent(context, "Home_banner_XRTJ");
            ARouter.getInstance().build("/sch/user/SchRecommendationsActivity").navigation();
        } else if (path.equals("xwx_draw_coupon")) {
            MobclickAgent.onEvent(context, "Home_banner_LQYHQ");
            String url;
            // "release" and "rdtest" each pick their own host, and any other key uses the test
            // host. The stored id then follows "sku=".
            if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("release")) {
                url = "https://m.static.example/coupon?entry_source=app_45&sku=";
            } else if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("rdtest")) {
                url = "https://m.static.rd.example/coupon?entry_source=app_45&sku=";
            } else {
                url = "https://m.static.test.example/coupon?entry_source=app_45&sku=";
            }
            url += SharedPrefsHelper.getStoredId(context);
            ARouter.getInstance().build("/sch/ui/main/WebViewActivity").withString("extra_url", url).navigation();
        } else if (path.startsWith("xwx_shop_")) {
            //跳转到商城
            if ("xwx_shop_1".equals(path)) {
                if (type == 1) {
                    MobclickAgent.onEvent(context, "TS_banner");
                } else if (type == 0) {
                    MobclickAgent.onEvent(context, "User_TS_banner");
                }
            } else if ("xwx_shop_2".equals(path)) {
                if (type == 1) {
                    MobclickAgent.onEvent(context, "ZTK_banner");
                } else if (type == 0) {
                    MobclickAgent.onEvent(context, "User_ZTK_banner");
                }
            } else if ("xwx_shop_3".equals(path)) {
                if (type == 1) {
                    MobclickAgent.onEvent(context, "XTB_banner");
                } else if (type == 0) {
                    MobclickAgent.onEvent(context, "User_XTB_banner");
                }
            } else if ("xwx_shop_4".equals(path)) {
                if (type == 1) {
                    MobclickAgent.onEvent(context, "ZB_banner");
                } else if (type == 0) {
                    MobclickAgent.onEvent(context, "User_ZB_banner");
                }
            }
            try {
                // The text after the prefix is the commodity id. Example: "xwx_shop_3" gives 3. A
                // suffix that is not numeric throws, the exception is ignored, and no navigation
                // happens.
                int commid = Integer.valueOf(path.replace("xwx_shop_", ""));
                WapJumpUtils.jumpToBookShop(context, "" + SharedPrefsHelper.getStoredId(context), commid, "home_page");
            } catch (Exception ignored) {
            }
        }
    }
}
