/*
 * Mutable holder for one saved download: the folder it was written to, its file name, and a size.
 */
package com.evdanix.video.rxdownload.model;

public class DownloadRecord {
    /**
     * Boxed so it can stay null, as it does after the no-argument constructor.
     */
    private Long recordId;
    //下载文件夹路径
    private String savePath;
    //保存的文件名称
    private String saveName;
    private long size;
    public DownloadRecord(Long recordId, String savePath, String saveName, long size) {
        this.recordId = recordId;
        this.savePath = savePath;
        this.saveName = saveName;
        this.size = size;
    }
    /**
     * Leaves every reference field null and size at 0, to be filled through the setters.
     */
    public DownloadRecord(){}

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
