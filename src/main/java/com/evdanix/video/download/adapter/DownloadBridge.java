/*
 * Contract between DownloadFacade and its implementation: start a lesson-video download reporting
 * through a FailureCallback, convert the app's DownloadInfoBean to the videotransfer type singly
 * or as a list, and release.
 */
package com.evdanix.video.download.adapter;

import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.listener.FailureCallback;

import java.util.List;

public interface DownloadBridge {

    void startDownload(int courseId, int classId, int videoType, String chapterName, String className, FailureCallback callback);

    DownloadInfoBean convert(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean);

    List<DownloadInfoBean> convertList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeanList);

    void release();
}
