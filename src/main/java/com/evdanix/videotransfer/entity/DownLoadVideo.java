/*
 * A mutable record for one downloaded lecture video. It holds the ids that tie the video to a
 * user, store, course and chapter, plus display names, storage paths, size, length, download state
 * and study count. Every accessor reads or writes its field directly with no validation, so nulls,
 * empty strings and any number pass through unchanged. Size, length and state are kept as strings,
 * so any parsing or formatting happens outside this class.
 */
package com.evdanix.videotransfer.entity;

public class DownLoadVideo {
    /**主键id*/
    private long id;
    /**
     * duiaId is a long kept apart from the primary key id; only its own accessors touch it.
     */
    private long duiaId;
    /**
     * 讲座名
     */
    private String title;
    /**
     * sku
     */
    private int skuId;
    /**
     * chapterId
     */
    private long chapterId;
    /**
     * 用于parentid的章节id
     */
    private int myChapterId;
    /**
     * 章节名
     */
    private String chapterName;
    /**
     * 课程类型
     */
    private int diccodeId;
    /**
     * 课程ID
     */
    private int courseId;
    /**
     * 视频大小
     */
    private String videoSize;
    /**
     * 视频存储位置
     */
    private String videoPath;
    /**
     * 讲义存储位置
     */
    private String lecturePath;
    /**
     * 下载状态
     */
    private String downloadState;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 视频链接
     */
    private String filePath;
    /**
     * 课程封面路径
     */
    private String coursePicPath;
    /**
     *  上传用户的id
     */
    private String uu;
    /**
     *  上传视频的id
     */
    private String vu;
    /**
     * 课程名称
     */
    private String diccodeName;
    /**
     * 视频时长
     */
    private String videoLength;
    /**
     * For a boolean named isSavedSD, the accessors follow the bean form isSavedSD() and
     * setSavedSD(boolean).
     */
    private boolean isSavedSD;
    /**
     * 次
     */
    public int studyNum;
    /**
     * 视频类型
     */
    public int videoType;

    public long fileLength;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDuiaId() {
        return duiaId;
    }

    public void setDuiaId(long duiaId) {
        this.duiaId = duiaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * chapterId is a long, while myChapterId is an int, so copying one into the other needs a
     * cast, and values above 2147483647 would not survive it.
     */
    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getMyChapterId() {
        return myChapterId;
    }

    public void setMyChapterId(int myChapterId) {
        this.myChapterId = myChapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLecturePath() {
        return lecturePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    /**
     * The download state is a free string; this class defines no set of allowed values and accepts
     * null.
     */
    public String getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSavedSD() {
        return isSavedSD;
    }

    public void setSavedSD(boolean savedSD) {
        // No this. prefix is needed here, because the parameter is named savedSD and so does not
        // hide the field.
        isSavedSD = savedSD;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCoursePicPath() {
        return coursePicPath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public String getUu() {
        return uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public String getVu() {
        return vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * studyNum, videoType and fileLength are public fields, so callers can skip these accessors;
     * both ways read and write the same value.
     */
    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * fileLength is 0 until set and is kept apart from the string videoSize; nothing in the class
     * keeps the two consistent.
     */
    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
