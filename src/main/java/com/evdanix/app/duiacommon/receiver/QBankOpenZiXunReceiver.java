/*
 * Handles question-bank broadcasts that ask for consulting or sharing. It reads a menu number from
 * the intent, using a key taken from QBankTransfer.StringConstants, and compares it with five menu
 * constants in order. Each match reads its own extras and either starts a chat through
 * SkuSwitchHelper or opens a share dialog through ShareHelper2. A value that matches no constant
 * does nothing. register() listens on a local action made from the package name plus the transfer
 * module's action suffix.
 */
package com.evdanix.app.duiacommon.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.app.duiacommon.R;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareHelper2;
import com.evdanix.qbank_transfer.QBankTransfer;
import com.evdanix.ssx.lib_common.utils.LogUtils2;

public class QBankOpenZiXunReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils2.debug("QBankOpenZiXunReceiver==");
        // A null intent is dropped here, before any extras are read.
        if (intent == null) {
            return;
        }
        // The menu extra defaults to 0 when absent. The branches compare it with the constants in
        // order, so the first constant that equals it decides the action.
        int broadcastMeun = intent.getIntExtra(QBankTransfer.StringConstants.INSTANCE.getMenuKey(), 0);
        if (broadcastMeun == QBankTransfer.StringConstants.INSTANCE.getBannerConsultMenu()) {
            String title = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getQuestionTitleKey());//题目描述
            String imgUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getQuestionImageKey());//题目图片
            Long questionId = intent.getLongExtra(QBankTransfer.StringConstants.INSTANCE.getQuestionIdKey(), 0);//题目id
            // The banner consult passes only the question title and image to the chat. The
            // question id read above does not go into this call.
            SkuSwitchHelper.startChattingWithBanner(context, title, imgUrl);//信息流咨询
        }

        else if (broadcastMeun == QBankTransfer.StringConstants.INSTANCE.getShareMenu()) {
            String title = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareTitleKey());
            String discribe = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareDescKey());
            String imageUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareImageKey());
            String url = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareUrlKey());
            String thirdUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getThirdUrlKey());

            // Title, description, image URL and link all come from the share extras. Any extra
            // that is missing reaches the builder as null.
            ShareHelper2.showShareDialog(context, new ShareBuilder()
                    .setUrl(url)
                    .setTitle(title)
                    .setText(discribe)
                    .setImageUrl(imageUrl)
                    .setIcon(R.mipmap.app_logo_launcher)
            );

        }

        else if (broadcastMeun == QBankTransfer.StringConstants.INSTANCE.getThirdShareMenu()) {
            String thirdUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getThirdUrlKey());
            // The third-party share sets only the third URL on the builder: no title, text, image
            // or icon.
            ShareHelper2.showShareDialog(context, new ShareBuilder()
                    .setThirdUrl(thirdUrl)
            );

        }

        else if (broadcastMeun == QBankTransfer.StringConstants.INSTANCE.getMeiqiaConsultMenu()) {
            String title = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getQuestionTitleKey());//题目描述
            String imgUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getQuestionImageKey());//题目图片
            // The Meiqia consult reads the same question title and image keys as the banner
            // consult but opens a different chat.
            SkuSwitchHelper.startMeiqiaChat(context, title, imgUrl);//信息流咨询

        }

        else if (broadcastMeun == QBankTransfer.StringConstants.INSTANCE.getOtherShareMenu()) {
            String title = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareTitleKey());
            String discribe = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareDescKey());
            String imageUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareImageKey());
            String url = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getShareUrlKey());
            String thirdUrl = intent.getStringExtra(QBankTransfer.StringConstants.INSTANCE.getThirdUrlKey());

            // This dialog is built exactly like the one for the share menu, so the two menu values
            // act the same.
            ShareHelper2.showShareDialog(context, new ShareBuilder()
                    .setUrl(url)
                    .setTitle(title)
                    .setText(discribe)
                    .setImageUrl(imageUrl)
                    .setIcon(R.mipmap.app_logo_launcher)
            );

        }

    }

    /**
     * Call once with the Application. Each call registers a new instance, and a second call would
     * run every broadcast twice.
     */
    public static void register(Application applicationContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(applicationContext.getPackageName() + QBankTransfer.StringConstants.INSTANCE.getActionSuffix());
        LocalBroadcastManager.getInstance(applicationContext).
                registerReceiver(new QBankOpenZiXunReceiver(), filter);
    }
}
