package com.evdanix.video.rxdownload.listener;

import android.content.Context;
import android.content.Intent;

import com.evdanix.video.config.Constants;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The download queue's global listener: follows the queue's ActionEventeinfo events, logs each
 * finished lesson with the count of downloads still queued and tells DownloadFinishReceiver (the
 * manifest's package + DOWNLOAD_SUCCESS_ACTION).
 */
public class DownloadListenerManager {

    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onActionEventeinfo(ActionEventeinfo info) {
        if (info.getEventtype() == 0 && info.getInfos() != null) {
            Log.e("DownloadManager", "下载完成--" + info.getInfos().size());
            Context context = ApplicationHolder.getApplication();
            Intent intent = new Intent(context.getPackageName() + Constants.DOWNLOAD_SUCCESS_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
