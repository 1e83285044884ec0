/*
 * Holds one lesson download's data as private fields. Each field has a plain getter and setter
 * that store or return the value unchanged, with no checks and no links between fields. Copying
 * into this bean means calling every setter, since no constructor takes values. After the no-arg
 * constructor, numbers are 0, booleans false and object fields null.
 */
package com.evdanix.videotransfer.entity;

import com.evdanix.videotransfer.listener.TaskCallback;

/**
 * A lesson download as the app outside the video part sees it (DownloadBridge copies it from the video part's own bean). stateInte: 0 waiting, 1 downloading, 2 paused, 4 failed, 5 done.
 */
public class DownloadInfoBean {
    /**
     * Boxed, so it stays null until set, and unboxing an unset getId() into a long throws
     * NullPointerException.
     */
    private Long id;
    private String downloadUrl;
    private String bakUrl;
    /**
     * Kept as text, apart from the long fields countLength, readLength, progress and fileLength,
     * so it is never summed or compared as a number in this bean.
     */
    private String videoSize;
    private String fileName;
    private String fileSavePath;
    private String videoId;
    private String videoSubject;
    private long countLength;
    private long readLength;
    private long progress;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;
    /**
     * An int, not a boolean, so any value can be stored; the bean gives no value a meaning.
     */
    private int selected;
    private int skuId;
    private int diccodeId;
    private String diccodeName;
    private String picpath;
    private int courseId;
    private int isSwitchNode;
    private int currentNode;
    private int videoType;
    /**
     * The default 0 makes a fresh bean read as waiting. The listed states skip 3, and setStateInte
     * stores any int, including values outside the list.
     */
    private int stateInte;
    /**
     * A raw TaskCallback with no type argument; the bean only keeps the reference and never calls
     * it.
     */
    private TaskCallback listener;

    public DownloadInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBakUrl() {
        return this.bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoSubject() {
        return this.videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public long getCountLength() {
        return this.countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return this.readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Named get rather than is; returns false until setAutoResume(true) is called.
     */
    public boolean getAutoResume() {
        return this.autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean getAutoRename() {
        return this.autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsSwitchNode() {
        return this.isSwitchNode;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getCurrentNode() {
        return this.currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getStateInte() {
        return this.stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public TaskCallback getListener() {
        return this.listener;
    }

    /**
     * Stores the very object passed in, so the bean and the caller share one callback.
     */
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
