/*
 * Receives notice broadcasts, loads the stored message by its numeric id through NoticeManager and
 * passes it to MessageJumper.routeMessage with source "notice_index". register listens through
 * LocalBroadcastManager for an action equal to NoticeManager's package name.
 */
package com.evdanix.app.duiacommon.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.app.duiacommon.helper.MessageJumper;
import com.evdanix.notice.utils.NoticeManager;

/**
 * notice组件接收器
 */

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        String noticeId = intent.getStringExtra("notice_id");

        // A missing or non-numeric notice_id makes Long.valueOf throw NumberFormatException, which
        // is not caught here.
        MessageJumper.routeMessage(context, NoticeManager.getInstance().loadMessage(context, Long.valueOf(noticeId)), "notice_index");
    }

    /**
     * 注册广播
     * @param applcation
     */
    public static void register(Application applcation){

        IntentFilter filter = new IntentFilter();
        filter.addAction(NoticeManager.getInstance().getPackageName());
        // Registers a new instance on each call, so calling register more than once routes each
        // notice more than once.
        LocalBroadcastManager.getInstance(applcation).registerReceiver(new NoticeReceiver(),filter);
    }
}
