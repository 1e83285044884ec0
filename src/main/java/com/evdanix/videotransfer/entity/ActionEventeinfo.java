/*
 * A mutable holder for a list of download items, the single item just finished and an integer
 * event type; they stay null and 0 until set.
 */
package com.evdanix.videotransfer.entity;

import java.util.List;

/**
 * 功能：用来传递任务的信息
 */
public class ActionEventeinfo {

    List<DownloadInfoBean> infos;
    DownloadInfoBean  currentfinishInfo;
    /**
     * Nothing here limits eventtype; callers give meaning to its values.
     */
    int eventtype;

    public List<DownloadInfoBean> getInfos() {
        return infos;
    }

    public void setInfos(List<DownloadInfoBean> infos) {
        this.infos = infos;
    }

    public DownloadInfoBean getCurrentfinishInfo() {
        return currentfinishInfo;
    }

    public void setCurrentfinishInfo(DownloadInfoBean currentfinishInfo) {
        this.currentfinishInfo = currentfinishInfo;
    }

    public int getEventtype() {
        return eventtype;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }
}
