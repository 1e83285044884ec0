/*
 * Carries seventeen public fields, each with a getter and setter that copy the value unchecked, so
 * callers may use either the fields or the accessors. The long constructor fills every field in
 * declaration order, and the empty one leaves numbers at 0 and strings null. isUpdate and isFinish
 * are ints rather than booleans. progress, timeProgress, videoLength and watchDate are held as
 * strings, so any arithmetic on them needs parsing.
 */
package com.evdanix.video.bean;

/**
 * One lecture's watch record for a user: progress, time watched, and whether it is sent to the back end yet.
 */
public class UploadBean {
    public int userId;
    public String progress;
    public int appType;
    public String timeProgress;
    /**
     * lectureId is long while the other ids are int; storing it in an int would lose values above
     * Integer.MAX_VALUE.
     */
    public long lectureId;
    public int courseId;
    /**
     * updateTime is a long number while watchDate is text, so the two are kept apart and neither
     * is derived from the other here.
     */
    public long updateTime;
    public int isUpdate;
    public int isFinish;
    public String watchDate;
    public String lectureName;
    public String videoLength;
    public String title;
    public String chapterName;
    public int chapterOrder;
    public int lectureOrder;
    public int skuId;

    public UploadBean() {
    }

    /**
     * Takes all seventeen arguments in field order. The runs of same-typed values can be swapped
     * without a compile error: watchDate through chapterName, isUpdate with isFinish, and
     * chapterOrder through skuId. Match each argument to its field when calling.
     */
    public UploadBean(int userId, String progress, int appType, String timeProgress, long lectureId, int courseId, long updateTime, int isUpdate, int isFinish, String watchDate, String lectureName, String videoLength, String title, String chapterName, int chapterOrder, int lectureOrder, int skuId) {
        this.userId = userId;
        this.progress = progress;
        this.appType = appType;
        this.timeProgress = timeProgress;
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.updateTime = updateTime;
        this.isUpdate = isUpdate;
        this.isFinish = isFinish;
        this.watchDate = watchDate;
        this.lectureName = lectureName;
        this.videoLength = videoLength;
        this.title = title;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.lectureOrder = lectureOrder;
        this.skuId = skuId;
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

    /**
     * isUpdate is an int flag, and nothing here limits it to 0 or 1.
     */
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

    /**
     * chapterOrder, lectureOrder and the name fields are values held in the record, so a later
     * change to a Chapters object does not update a record built earlier.
     */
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
