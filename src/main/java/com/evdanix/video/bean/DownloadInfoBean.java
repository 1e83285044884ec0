/*
 * Holds one video download's record: its URLs, file name and save path, byte counts, course
 * fields, a state code and an in-memory listener. DownloadInfoBeanDao builds instances through the
 * 23-argument constructor when it reads rows, and it reads the getters when it binds inserts and
 * updates. Each field taken by that constructor has a matching column. The selected and listener
 * fields have none. Equality and hashing use only id, which the DAO fills in after an insert.
 */
package com.evdanix.video.bean;

import com.evdanix.video.rxdownload.listener.DownloadListener2;

public class DownloadInfoBean {
    /**
     * State code stored in the STATE_INTE column and passed as the last constructor argument; no
     * value is interpreted in this class.
     */
    private int stateInte;

    /**
     * primary id
     */
    private Long id;

    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 视频大小
     */
    private String videoSize;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件保存路径
     */
    private String fileSavePath;
    /**
     * 视频id
     */
    private String videoId;

    /**
     * countLength, readLength, progress and fileLength are primitives, so they default to 0 and
     * map to NOT NULL columns; this class derives none of them from the others.
     */
    private long countLength;

    private long readLength;
    /**
     * 视频科目
     */
    private String videoSubject;

    private long progress;
    /**
     * 文件总长度
     */
    private long fileLength;

    /**
     * 是否自动续传
     */
    private boolean autoResume;

    /**
     * 是否自动重命名
     */
    private boolean autoRename;

    /**
     * Not a constructor argument and has no column, so it lives only in memory and reads as 0 on
     * every entity the DAO builds from a row.
     */
    private int selected;

    /**
     * 视频课程ID
     */
    private int skuId;
    /**
     * 视频科目
     */
    private int diccodeId;
    /**
     * 视频科目名字
     */
    private String diccodeName;
    /**
     * 图片路径
     */
    private String picpath;
    /**
     * 课程ID
     */
    private int courseId;
    /**
     * 备份下载地址
     */
    private String bakUrl;
    /**
     * 是否可切换节点
     */
    private int isSwitchNode;
    /**
     * 当前节点
     */
    private int currentNode;
    /**
     * 视频类型
     */
    private int videoType;

    /**
     * Leaves id null, so when the DAO inserts this bean the id parameter stays NULL and the
     * database assigns the key.
     */
    public DownloadInfoBean() {
    }


    /**
     * Parameter order must match the DAO's column order 0 to 22, because readEntity passes values
     * by position; for example, swapping skuId and diccodeId here would silently swap those two
     * int values on every load.
     */
    public DownloadInfoBean(Long id, String downloadUrl, String videoSize, String fileName, String fileSavePath,
                            String videoId, long countLength, long readLength, String videoSubject, long progress,
                            long fileLength, boolean autoResume, boolean autoRename, int skuId, int diccodeId,
                            String diccodeName, String picpath, int courseId, String bakUrl, int isSwitchNode,
                            int currentNode, int videoType, int stateInte) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.videoSize = videoSize;
        this.fileName = fileName;
        this.fileSavePath = fileSavePath;
        this.videoId = videoId;
        this.countLength = countLength;
        this.readLength = readLength;
        this.videoSubject = videoSubject;
        this.progress = progress;
        this.fileLength = fileLength;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.skuId = skuId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.courseId = courseId;
        this.bakUrl = bakUrl;
        this.isSwitchNode = isSwitchNode;
        this.currentNode = currentNode;
        this.videoType = videoType;
        this.stateInte = stateInte;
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

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCurrentNode() {
        return this.currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    /**
     * Returns the same field as getIsSwitchNode, and setSwitchNode writes the same field as
     * setIsSwitchNode; the DAO uses only the getIsSwitchNode/setIsSwitchNode pair.
     */
    public int isSwitchNode() {
        return this.isSwitchNode;
    }

    public void setSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public String getBakUrl() {
        return this.bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Primitive overload: the DAO's updateKeyAfterInsert passes a long rowId, which picks this
     * method, while the DAO's in-place readEntity passes a Long that may be null, which picks
     * setId(Long).
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public boolean isAutoResume() {
        return this.autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return this.autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getIsSwitchNode() {
        return isSwitchNode;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 下载监听
     */
    private DownloadListener2 listener;


    /**
     * The listener has no column, so beans built by the DAO start with a null listener, and an
     * in-place refresh leaves an attached one unchanged.
     */
    public DownloadListener2 getListener() {
        return listener;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInfoBean)) {
            return false;
        }
        DownloadInfoBean downloadInfoBean = (DownloadInfoBean) obj;
        // Only ids are compared, so two beans that were never inserted (both ids null) are equal,
        // and two beans with id 7 are equal even if every other field differs.
        return this.id == null ? downloadInfoBean.id == null : this.id.equals(downloadInfoBean.id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half; for
        // example, id 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0. The id is
        // unboxed here, so it must be set before hashing.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Same values as isAutoResume and isAutoRename; the DAO's bindValues methods call these get
     * forms.
     */
    public boolean getAutoResume() {
        return this.autoResume;
    }

    public boolean getAutoRename() {
        return this.autoRename;
    }
}
