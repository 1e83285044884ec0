/*
 * Routes forum broadcasts to customer chat, goods pages or login by testing whether the action
 * contains a known suffix. register builds a filter of package-prefixed actions and attaches a
 * receiver to the application as not exported, so only this app's broadcasts arrive. Each chat
 * branch passes the source "bbs_index" with its own tracking identifier. The two audio actions are
 * in the filter but match no branch in onReceive, so they do nothing.
 */
package com.evdanix.app.duiacommon.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;

import pay.freelogin.WapJumpUtils;

public class LunTanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();

        // The branches use contains, so the first suffix found in the action wins; none of the
        // listed suffixes is a substring of another.
        if (action.contains(".topicdetail.ad.open.xiaoneng")) {

            SkuSwitchHelper.startChattingWithBanner(context, "bbs_index", "c_xqygkxn_bbsconsult");
        } else if (action.contains(".topicdetail.ad.open.goodsdetail")) {

            // A missing goodsId becomes -1 and is passed on as the string "-1".
            int goodsId = intent.getIntExtra("goodsId", -1);
            WapJumpUtils.jumpToBookDetail(context, goodsId + "", "bbs_index");
        } else if (action.contains(".topicdetail.ad.open.goodslist")) {

            // The sku comes from SharedPrefsHelper's stored id rather than from the intent.
            int skuId = SharedPrefsHelper.getStoredId(context);
            WapJumpUtils.jumpToGoodsList(context, skuId, "bbs_index");
        } else if (action.contains(".luntan.showlogindialog")) {

            // A missing crmPosition is passed on as null.
            String crmPosition = intent.getStringExtra("crmPosition");
            int sku = SharedPrefsHelper.getStoredId(context);
            SkuSwitchHelper.startLogin(context, sku, "bbs_index", crmPosition);
        } else if (action.contains(".luntan.openloginactivity")) {

            // Identical to the login-dialog branch: both start the same login flow.
            String crmPosition = intent.getStringExtra("crmPosition");
            int sku = SharedPrefsHelper.getStoredId(context);
            SkuSwitchHelper.startLogin(context, sku, "bbs_index", crmPosition);
        } else if (action.contains(".topicdetail.collect.information.open.xiaoneng")) {

            SkuSwitchHelper.startChattingWithBanner(context, "bbs_index", "c_xqylzlxn_bbsconsult");
        } else if (action.contains(".topicreply.open.xiaoneng")) {

            SkuSwitchHelper.startChattingWithBanner(context, "bbs_index", "c_pljpxn_bbsconsult");
        } else if (action.contains(".forum.home.top.right.corner.open.xiaoneng")) {

            SkuSwitchHelper.startChattingWithBanner(context, "bbs_index", "c_ltysjzxan_consult");
        }
    }

    /**
     * 注册论坛广播
     * @param applcation
     */
    public static void register(Application applcation){
        IntentFilter filter = new IntentFilter();

        String packageName = applcation.getPackageName();
        // 帖子小能跳转
        filter.addAction(packageName + ".topicdetail.ad.open.xiaoneng");
        filter.addAction(packageName + ".topicdetail.ad.open.goodsdetail");
        filter.addAction(packageName + ".topicdetail.ad.open.goodslist");
        filter.addAction(packageName + ".luntan.showlogindialog");
        filter.addAction(packageName + ".luntan.openloginactivity");
        filter.addAction(packageName + ".topicdetail.collect.information.open.xiaoneng");
        filter.addAction(packageName + ".topicreply.open.xiaoneng");
        filter.addAction(packageName + ".forum.home.top.right.corner.open.xiaoneng");
        filter.addAction(packageName + ".luntan.start.play.audio");
        filter.addAction(packageName + ".luntan.start.record.audio");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app. Each call
        // registers a new instance on the application.
        applcation.registerReceiver(new LunTanReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
