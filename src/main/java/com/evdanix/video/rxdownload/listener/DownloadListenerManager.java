package com.evdanix.video.rxdownload.listener;

import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The download queue's global listener: follows the queue's ActionEventeinfo events and logs each
 * finished lesson with the count of downloads still queued.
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
        }
    }
}
