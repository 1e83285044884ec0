/*
 * A callback that receives a loaded list of download items, which may be empty.
 */
package com.evdanix.videotransfer.listener;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

public interface ListCallback {
    void onLoaded(List<DownloadInfoBean> list);
}
