/*
 * Default DownloadBridge used by DownloadFacade. startDownload hands the target lesson to the
 * shared VideoDownloader and starts it with saveToSD set to false. convert maps the app's own
 * DownloadInfoBean onto the videotransfer module's DownloadInfoBean field by field. convertList
 * applies convert to each element. The constructor reads a storage check and the online "datares"
 * setting once, so later changes to either are not seen by an existing bridge.
 */
package com.evdanix.video.download.adapter;

import android.content.Context;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.listener.FailureCallback;

import java.util.ArrayList;
import java.util.List;

public class DefaultDownloadBridge implements DownloadBridge {

    private Context context;

    private boolean wifiOnly = false;

    //在线配置 datares 的取值，未配置或为"1"时为1，否则为2
    private int dataResType = 0;

    public DefaultDownloadBridge(Context context) {
        this.context = context;
        // Taken from StorageUtils.hasStoragePath at construction time and not recomputed
        // afterwards.
        wifiOnly = StorageUtils.hasStoragePath(context);
        String result = ConfigManager.getInstance().getConfigValue(this.context, "datares");
        if (result.isEmpty()) {
            dataResType = 1;
        } else {
            if (result.equals("1")) {
                dataResType = 1;
            } else {
                dataResType = 2;
            }
        }
    }

    @Override
    public void startDownload(int courseId, int classId, int videoType, String chapterName, String className, FailureCallback callback) {
        // VideoDownloader is a singleton, so setParams overwrites whatever an earlier call stored.
        // It must run before start, because start and the later callbacks read those fields.
        VideoDownloader downloader = VideoDownloader.getInstance(context);
        downloader.setParams(callback, courseId, classId, videoType, chapterName, className);
        // false becomes saveToSD in createDownloadTask, where it is passed to
        // VideoCacheUtils.getChapterVideoPath to pick the directory and is stored on the video
        // record.
        downloader.start(false);
    }

    @Override
    public DownloadInfoBean convert(com.evdanix.video.bean.DownloadInfoBean bean) {
        // Only the fields listed here are carried across; any other field of the target bean keeps
        // its default.
        DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
        downloadInfoBean.setAutoRename(bean.getAutoRename());
        downloadInfoBean.setAutoResume(bean.getAutoResume());
        downloadInfoBean.setBakUrl(bean.getBakUrl());
        downloadInfoBean.setCountLength(bean.getCountLength());
        downloadInfoBean.setCourseId(bean.getCourseId());
        downloadInfoBean.setCurrentNode(bean.getCurrentNode());
        downloadInfoBean.setDiccodeId(bean.getDiccodeId());
        downloadInfoBean.setVideoType(bean.getVideoType());
        downloadInfoBean.setVideoSubject(bean.getVideoSubject());
        downloadInfoBean.setVideoSize(bean.getVideoSize());
        downloadInfoBean.setVideoId(bean.getVideoId());
        downloadInfoBean.setStateInte(bean.getStateInte());
        downloadInfoBean.setSkuId(bean.getSkuId());
        downloadInfoBean.setReadLength(bean.getReadLength());
        downloadInfoBean.setProgress(bean.getProgress());
        downloadInfoBean.setPicpath(bean.getPicpath());
        downloadInfoBean.setIsSwitchNode(bean.getIsSwitchNode());
        downloadInfoBean.setId(bean.getId());
        downloadInfoBean.setFileSavePath(bean.getFileSavePath());
        downloadInfoBean.setFileName(bean.getFileName());
        downloadInfoBean.setFileLength(bean.getFileLength());
        downloadInfoBean.setDownloadUrl(bean.getDownloadUrl());
        downloadInfoBean.setDiccodeName(bean.getDiccodeName());
        downloadInfoBean.setSelected(bean.getSelected());
        downloadInfoBean.setListener(bean.getListener());
        return downloadInfoBean;
    }


    @Override
    public List<DownloadInfoBean> convertList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeanList) {
        // Always returns a new list. It is empty for null or empty input and never null, and each
        // element is converted in its original order.
        List<DownloadInfoBean> list = new ArrayList<>();
        if (downloadInfoBeanList != null && downloadInfoBeanList.size() > 0) {
            for (com.evdanix.video.bean.DownloadInfoBean info : downloadInfoBeanList) {
                list.add(convert(info));
            }
        }
        return list;
    }

    /**
     * Does nothing in this bridge, so DownloadFacade.release has no effect while this bridge is in
     * use.
     */
    @Deprecated
    @Override
    public void release() {
    }
}
