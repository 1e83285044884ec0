/*
 * Turns an open-course share broadcast into a share dialog. register() listens on a local action
 * named after the package plus ".opencourse.share", and each call adds one more receiver instance.
 * onReceive builds the title, text and link from the intent extras and passes them to
 * shareOpenCourse.
 */
package com.evdanix.app.duiacommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.app.duiacommon.R;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareHelper2;
import com.evdanix.tool_core.helper.ApiUrls;

public class OpenCourseReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getPackageName() + ".opencourse.share");
        LocalBroadcastManager.getInstance(context).registerReceiver(new OpenCourseReceiver(), filter);
    }

    @Override
    public void onReceive(Context applicationContext, Intent intent) {
        // If the live id extra is absent it becomes 0, and that 0 still goes into the link.
        long liveId = intent.getLongExtra("opencourse_liveId", 0);
        // If the title extra is absent, string concatenation puts the text "null" inside the
        // book-title brackets.
        String shareTitle = "我预约了学途课堂《" + intent.getStringExtra("opencourse_title") + "》的公开课，快来跟我一起学习吧";
        // This is a display line, not an address; shareOpenCourse passes it to setText as the
        // share body.
        String baseShareUrl = "学途网|国内领先的在线职业教育品牌";
        // The path is "/openinfo/{skuId}/{liveId}". For example, sku 12 and live 34 give
        // ApiUrls.getShareUrl() + "/openinfo/12/34".
        String shareUrl = ApiUrls.getShareUrl() + "/openinfo/" + intent.getLongExtra("opencourse_skuId", 0) + "/" + liveId;
        shareOpenCourse(applicationContext, shareTitle,
                baseShareUrl, shareUrl,
                liveId);
    }

    public void shareOpenCourse(Context act, String shareTitle,
                                String baseUrl, String shareUrl,
                                long liveId) {

        ShareBuilder builder = new ShareBuilder()
                .setTitle(shareTitle)
                .setText(baseUrl)
                .setUrl(shareUrl)
                .setIcon(R.mipmap.app_logo_launcher);

        // The dialog is given the application context of the Context passed in, not that Context
        // itself.
        ShareHelper2.showShareDialog(act.getApplicationContext(), builder);
    }

}
