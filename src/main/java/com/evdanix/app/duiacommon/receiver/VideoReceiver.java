/*
 * Routes broadcasts from the video module to actions in the main app, choosing by the
 * "broadcastMeun" int extra. Menus 1, 2, 10 and 14 open a Meiqia chat tagged "r_video". Menus 4
 * and 5 open that chat with the sender's position extra. Menu 3 shares to Sina Weibo. Menus 7 and
 * 8 open ad banner targets, and menus 11 and 12 start a chat with an xnId extra. register()
 * listens on the package name plus ".video".
 */
package com.evdanix.app.duiacommon.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.R;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.ShareInfo;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.NetworkChecker;
import com.evdanix.video.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import pay.freelogin.WapJumpUtils;

/**
 * <p>
 * 视频中心 跳出到主app的 广播
 * </p>
 */
public class VideoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default 0 matches no branch, so a broadcast without this extra only logs its values.
        int broadcastMeun = intent.getIntExtra("broadcastMeun", 0);
        String position = intent.getStringExtra("position");
        LogUtils2.debug(intent.getAction() + "   " + broadcastMeun + "  " + position);
        if (broadcastMeun == 1) {
            SkuSwitchHelper.startMeiqiaChat(context, "video_index", "r_video");//信息流咨询
        } else if (broadcastMeun == 5) {
            // Menu 5 does nothing when AppConfig reports app type 23.
            if(AppConfig.getInstance().getAppType()==23){
                return;
            }
            // Unlike menus 1 and 2, the source tag here is the position extra, which can be null.
            SkuSwitchHelper.startMeiqiaChat(context, "video_index", position);//信息流咨询
        } else if (broadcastMeun == 2) {
            SkuSwitchHelper.startMeiqiaChat(context, "video_index", "r_video");
        } else if (broadcastMeun == 3) {
            // Without a network the share stops here: a toast appears and no share UI is shown.
            if (!NetworkChecker.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getString(R.string.duia_com_net_error), Toast.LENGTH_SHORT);
                return;
            }
            String shareContent = intent.getStringExtra("shareContent");
            String shareTitle = intent.getStringExtra("shareTitle");
            String otherUrl = intent.getStringExtra("otherUrl");
            String shareIcon = intent.getStringExtra("shareIcon");

            // The ShareInfo constructor takes content, title, link and icon in that order, and
            // they are filled from four string extras.
            ShareInfo shareBuilder = new ShareInfo(shareContent, shareTitle, otherUrl, shareIcon);
            // The platform list holds only Sina Weibo, so no other share target is offered.
            shareBuilder.setPlatforms(new String[]{SinaWeibo.NAME});

            // The success and failure callbacks take no action, so the sender is never told the
            // result.
            shareBuilder.setShareListener(new ShareHelper.ShareListener() {
                @Override
                public void onShareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onShareFailed() {

                }
            });

            shareBuilder.setCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams shareParams) {
                }
            });

            ShareHelper.share(context, shareBuilder);
        } else if (broadcastMeun == 4) {
            // A Umeng event is recorded before the chat opens. The chat then behaves like menu
            // 5's, without the app-type check.
            MobclickAgent.onEvent(context, "咨询", "视频报班");
            SkuSwitchHelper.startMeiqiaChat(context, "video_index", position);//信息流咨询
        }else if (broadcastMeun == 8) {
            // An empty or absent banner URL skips both sub-cases, including adclassify 4, whose
            // jump never uses the URL.
            String bannerUrl = intent.getStringExtra("adbannerUrl");
            if (!TextUtils.isEmpty(bannerUrl)) {
                // adclassify defaults to 3, so a banner URL with no classify extra opens goods
                // detail.
                int adclassify = intent.getIntExtra("adclassify", 3);
                if (adclassify == 3) {// 跳banner内链
                    // This also rejects URLs made only of whitespace. For example, "  " passes the
                    // check above, trims to "", and stops here.
                    if (!TextUtils.isEmpty(bannerUrl) && !TextUtils.isEmpty(bannerUrl.trim())) {
                        WapJumpUtils.jumpToGoodsDetail(context, bannerUrl,"video_index",AppConfig.getInstance().getBuildType(),"JPushReceiver",false);
                    }
                }else if (adclassify == 4){
                    // The goods list is chosen by the stored id from SharedPrefsHelper, not by the
                    // banner URL.
                    WapJumpUtils.jumpToGoodsList(context,SharedPrefsHelper.getStoredId(context),"video_index",AppConfig.getInstance().getBuildType(),"JPushReceiver",true);
                }
            }
        } else if (broadcastMeun == 7) {//跳banner 单独的h5页面
            String bannerUrl = intent.getStringExtra("adbannerUrl");
            if (!TextUtils.isEmpty(bannerUrl)) {
                // Opens the web message page with an empty title, htmlID 1, msgType "video" and
                // the consult option on.
                ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity").withString("title","").withString("htmlUrl", bannerUrl)
                        .withInt("htmlID", 1).withString("msgType", "video").withBoolean("showConsult", true).navigation();
            }
        } else if (broadcastMeun == 11||broadcastMeun == 12) {
            // Menus 11 and 12 are handled the same way. The xnId extra is passed on as-is and may
            // be null.
            SkuSwitchHelper.startChatting(context, "video_index", position, intent.getStringExtra("xnId"));//信息流咨询
        } else if (broadcastMeun == 10||broadcastMeun == 14) {
            SkuSwitchHelper.startMeiqiaChat(context, "video_index", "r_video");//信息流咨询
        }
    }

    /**
     * Each call registers another VideoReceiver on the local broadcast manager, so this should run
     * once per process.
     */
    public static void register(Application applicationContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(applicationContext.getPackageName() + ".video");
        LocalBroadcastManager.getInstance(applicationContext).
                registerReceiver(new VideoReceiver(), filter);
    }
}
