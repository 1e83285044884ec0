/*
 * Listens for the media-eject broadcast and, when it arrives, asks the download manager to delete
 * every stored download task. Any exception thrown while doing so is caught and printed.
 */
package com.evdanix.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.tencent.mars.xlog.Log;

/*监听sd卡拔出的广播*/
public class RemoveSDcardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            try {
            	DownloadManager.getInstance().deleteAll(DownloadManager.queryAllDownloads());// sd卡弹出时，取消下载任务
            	Log.e("RemoveSDcardReceiver", "监听sd卡拔出广播。。。。。。。" + intent.getAction());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
