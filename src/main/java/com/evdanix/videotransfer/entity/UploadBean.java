/*
 * Holds one lecture's watch record as private fields, with plain getters and setters that store
 * and return values unchanged and check nothing. The no-arg constructor leaves numbers 0 and
 * strings null. A record copied with some setters skipped therefore reads those fields as 0 or
 * null.
 */
package com.evdanix.videotransfer.entity;

/**
 * One lecture's watch record as the app outside the video part reads it (VideoHelper copies it from the video part's own UploadBean).
 */
public class UploadBean {
    private int userId;
    /**
     * A String here, while lectureId and updateTime are longs; nothing in the bean parses or
     * checks its format.
     */
    private String progress;
    private int appType;
    /**
     * Also a String, separate from progress; each is set on its own, and the bean keeps no link
     * between them.
     */
    private String timeProgress;
    /**
     * A long, wider than the int courseId and skuId fields beside it.
     */
    private long lectureId;
    private int courseId;
    private long updateTime;
    /**
     * isUpdate and isFinish are ints, not booleans, so any value can be stored; both default to 0.
     */
    private int isUpdate;
    private int isFinish;
    /**
     * Held as text, separate from the numeric updateTime; the bean keeps neither in step with the
     * other.
     */
    private String watchDate;
    private String lectureName;
    private String videoLength;
    private String title;
    private String chapterName;
    private int chapterOrder;
    private int lectureOrder;
    private int skuId;

    public UploadBean() {
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getTimeProgress() {
        return this.timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public long getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getWatchDate() {
        return this.watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
