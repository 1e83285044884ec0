/*
 * Lazily created single access point for video downloads. It builds a DefaultDownloadBridge from
 * the application held by ApplicationHolder and forwards each call to it unchanged, so the bridge
 * decides every behaviour.
 */
package com.evdanix.video.download.adapter;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.videotransfer.listener.FailureCallback;

import java.util.List;

public class DownloadFacade {

    private DownloadBridge bridge;
    private static DownloadFacade instance;

    private DownloadFacade() {
        bridge = new DefaultDownloadBridge(ApplicationHolder.getApplication());
    }

    /**
     * The first call creates the instance and its bridge; every later call returns that same
     * object.
     */
    public static DownloadFacade getInstance() {
        if (instance == null) {
            instance = new DownloadFacade();
        }
        return instance;
    }

    /**
     * With DefaultDownloadBridge this call is a no-op.
     */
    public void release() {
        bridge.release();
    }

    public void startDownload(int courseId, int classId, int videoType, String chapterName, String className, FailureCallback callback) {
        bridge.startDownload(courseId, classId, videoType, chapterName, className, callback);
    }

    public List<com.evdanix.videotransfer.entity.DownloadInfoBean> convertList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeanList) {
        return bridge.convertList(downloadInfoBeanList);
    }

    public com.evdanix.videotransfer.entity.DownloadInfoBean convert(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean) {
        return bridge.convert(downloadInfoBean);
    }
}
